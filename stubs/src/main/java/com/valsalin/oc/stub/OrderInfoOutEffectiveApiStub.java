package com.valsalin.oc.stub;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.oc.api.model.vo.OrderInfoOutEffectiveApi;
import com.valsalin.oc.api.model.vo.logistics.OrderInfoOutEffectiveVO;
import com.valsalin.oc.model.dto.order.info.OrderEffectiveQueryDTO;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/** Stand-in for the oc (order) service behind OrderInfoOutEffectiveApi: the out-of-stock batches (effective dates) of order lines from seed/orders.json. */
@Component
public class OrderInfoOutEffectiveApiStub implements OrderInfoOutEffectiveApi {

    private final List<OrderInfoOutEffectiveVO> outEffectives = SeedData.list("orders", "oc", OrderInfoOutEffectiveVO.class);

    @Override
    public ApiResponse<List<OrderInfoOutEffectiveVO>> selectOrderInfoOutEffectiveList(ApiRequest<OrderEffectiveQueryDTO> request) {
        List<Long> orderIds = request.getJsonData() == null ? null : request.getJsonData().getOrderInfoIds();
        if (orderIds == null) {
            return ApiResponse.failed("订单id不能为空");
        }
        return ApiResponse.success(SeedData.copy(outEffectives.stream()
                .filter(o -> SeedData.in(orderIds, o.getOcOrderInfoId())).collect(Collectors.toList()), OrderInfoOutEffectiveVO.class));
    }
}
