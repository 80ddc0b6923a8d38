/*
 * Serves the store authorised-brand contract list over REST. The request passes to the business
 * layer, and the returned records are copied field by field into CustomerStoreAuthBrandVO objects
 * for the response.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCustomerStoreAuthBrandContractApi;
import com.valsalin.cus.service.business.customer.auth.CusCustomerStoreAuthBrandContractBiz;
import com.valsalin.cus.vo.auth.CustomerStoreAuthBrandVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 店铺授权品牌合同 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_store_auth_brand_contract")
@RequiredArgsConstructor
public class CusCustomerStoreAuthBrandContractApiImpl implements CusCustomerStoreAuthBrandContractApi {

    private final CusCustomerStoreAuthBrandContractBiz storeAuthBrandContractBiz;

    @Override
    public ApiResponse<List<CustomerStoreAuthBrandVO>> selectList(ApiRequest<String> request) {
        // The whole ApiRequest is passed on, not only its jsonData string, so the business layer
        // reads whatever request fields it needs.
        return ApiResponse.success(BeanUtil.copyToList(storeAuthBrandContractBiz.selectList(request), CustomerStoreAuthBrandVO.class));
    }
}
