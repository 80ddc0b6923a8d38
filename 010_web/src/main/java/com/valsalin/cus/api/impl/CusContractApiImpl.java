/*
 * Looks up customer contracts, either all of one customer's or one by contract id, passing the
 * whole ApiRequest to CusContractBiz and copying the results into contract VOs.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusContractApi;
import com.valsalin.cus.service.business.customer.CusContractBiz;
import com.valsalin.cus.vo.CusCustomerContractVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户合同 接口实现
 */
@RestController
@RequestMapping("api/cus/contract")
@RequiredArgsConstructor
public class CusContractApiImpl implements CusContractApi {

    private final CusContractBiz cusContractBiz;

    @Override
    public ApiResponse<List<CusCustomerContractVO>> selectListByCustomerId(ApiRequest<Long> request) {
        // The Long payload is a customer id here and a contract id in getByContractId below; both
        // Biz calls receive the request object rather than the unwrapped value.
        return ApiResponse.success(BeanUtil.copyToList(cusContractBiz.selectListByCustomerId(request), CusCustomerContractVO.class));
    }

    @Override
    public ApiResponse<CusCustomerContractVO> getByContractId(ApiRequest<Long> request) {
        return ApiResponse.success(BeanUtil.copyProperties(cusContractBiz.getByContractId(request), CusCustomerContractVO.class));
    }
}
