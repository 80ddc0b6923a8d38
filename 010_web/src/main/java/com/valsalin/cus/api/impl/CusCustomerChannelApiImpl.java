/*
 * Lists customer channels matching a query: the DTO goes to CustomerChannelBiz and each returned
 * item is copied by property name into CustomerChannelVO.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCustomerChannelApi;
import com.valsalin.cus.model.dto.customer.CustomerChannelDTO;
import com.valsalin.cus.service.business.customer.CustomerChannelBiz;
import com.valsalin.cus.vo.CustomerChannelVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户渠道 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_channel")
@RequiredArgsConstructor
public class CusCustomerChannelApiImpl implements CusCustomerChannelApi {

    private final CustomerChannelBiz customerChannelBiz;

    @Override
    public ApiResponse<List<CustomerChannelVO>> queryCustomerChannelList(CustomerChannelDTO customerChannelDTO) {
        // Properties with no counterpart in the Biz result stay null in the VO, and the list keeps
        // the Biz order.
        return ApiResponse.success(BeanUtil.copyToList(customerChannelBiz.queryCustomerChannelList(customerChannelDTO), CustomerChannelVO.class));
    }
}
