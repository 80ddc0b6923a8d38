/*
 * Serves the customer whitelist lookup over REST by passing the query DTO to the whitelist
 * business layer and copying its result into a CustomerWhitelistVO.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCustomerWhitelistApi;
import com.valsalin.cus.model.dto.customer.CustomerWhitelistDTO;
import com.valsalin.cus.service.business.customer.CustomerWhitelistBiz;
import com.valsalin.cus.vo.CustomerWhitelistVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 客户白名单 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_whitelist")
@RequiredArgsConstructor
public class CusCustomerWhitelistApiImpl implements CusCustomerWhitelistApi {

    private final CustomerWhitelistBiz customerWhitelistBiz;

    @Override
    public ApiResponse<CustomerWhitelistVO> queryCustomerById(CustomerWhitelistDTO customerWhitelistDTO) {
        // Properties are copied by name into a new CustomerWhitelistVO, so only fields whose names
        // match reach the response.
        return ApiResponse.success(BeanUtil.copyProperties(customerWhitelistBiz.queryCustomerById(customerWhitelistDTO), CustomerWhitelistVO.class));
    }
}
