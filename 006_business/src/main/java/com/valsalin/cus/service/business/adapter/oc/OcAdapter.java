/*
 * Fetches the goods batch numbers of orders through the oc order API. It follows the same request,
 * debug-log and unwrap path as MallOcAdapter but uses the oc package's query DTO and VO types.
 */
package com.valsalin.cus.service.business.adapter.oc;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.model.vo.OrderInfoOutEffectiveApi;
import com.valsalin.oc.api.model.vo.logistics.OrderInfoOutEffectiveVO;
import com.valsalin.oc.model.dto.order.info.OrderEffectiveQueryDTO;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class OcAdapter {

    @Autowired
    private OrderInfoOutEffectiveApi orderInfoOutEffectiveApi;

    /**
     * 根据订单id查询商品的批次号
     */
    public List<OrderInfoOutEffectiveVO> selectOrderInfoOutEffectiveList(List<Long> orderInfoIds) {
        // There is no null or empty check on orderInfoIds, and only the response is logged, not
        // the request.
        ApiRequest<OrderEffectiveQueryDTO> apiRequest = new ApiRequest<>();
        OrderEffectiveQueryDTO orderEffectiveQueryDTO = new OrderEffectiveQueryDTO();
        orderEffectiveQueryDTO.setOrderInfoIds(orderInfoIds);
        apiRequest.setJsonData(orderEffectiveQueryDTO);

        ApiResponse<List<OrderInfoOutEffectiveVO>> response = orderInfoOutEffectiveApi.selectOrderInfoOutEffectiveList(apiRequest);

        if (log.isDebugEnabled()) {
            log.debug("查询订单商品批次号出参:{}", JSON.toJSONString(response));
        }

        // A non-success response throws IllegalArgumentException with a prefix plus desc.
        // Exceptions raised by the call itself are not caught.
        if (!response.isSuccess()) {
            throw new IllegalArgumentException("查询订单商品批次号失败：" + response.getDesc());
        } else {
            return response.getContent();
        }
    }

}
