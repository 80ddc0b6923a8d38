/*
 * Serves the customer store list query over REST. The request DTO goes to the store business
 * layer, and the returned records are converted into CustomerStoreVO objects before being wrapped
 * in a success response.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCustomerStoreApi;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.service.business.customer.CusCustomerStoreBiz;
import com.valsalin.cus.vo.CustomerStoreVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户仓库 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_store")
@RequiredArgsConstructor
public class CusCustomerStoreApiImpl implements CusCustomerStoreApi {

    private final CusCustomerStoreBiz cusCustomerStoreBiz;

    @Override
    public ApiResponse<List<CustomerStoreVO>> queryCustomerStoreList(CustomerStoreDTO customerStoreDTO) {
        // copyToList maps fields by name, so any field that CustomerStoreVO lacks is dropped from
        // the response.
        return ApiResponse.success(BeanUtil.copyToList(cusCustomerStoreBiz.queryCustomerStoreList(customerStoreDTO), CustomerStoreVO.class));
    }
}
