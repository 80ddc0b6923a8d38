/*
 * Handles customer delivery addresses: lookup by id, list queries, save-or-update and conversion
 * of order addresses into customer addresses. Each method forwards to CusCustomerAddressBiz; only
 * the single-record read and the save result are copied into CustomerAddressVO, while the list
 * queries come back already in that type.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCustomerAddressApi;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.ProcessAddressDataDTO;
import com.valsalin.cus.service.business.customer.CusCustomerAddressBiz;
import com.valsalin.cus.vo.CustomerAddressVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户收货地址 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_address")
@RequiredArgsConstructor
public class CusCustomerAddressApiImpl implements CusCustomerAddressApi {

    private final CusCustomerAddressBiz cusCustomerAddressBiz;

    @Override
    public ApiResponse<CustomerAddressVO> queryCustomerAddressById(CustomerQueryInfoDTO customerQueryInfoDTO) {
        // Only the id from the query DTO is used; the other fields it carries play no part here.
        return ApiResponse.success(BeanUtil.copyProperties(cusCustomerAddressBiz.queryById(customerQueryInfoDTO.getId()), CustomerAddressVO.class));
    }

    @Override
    public ApiResponse<List<CustomerAddressVO>> queryCustomerAddressList(CustomerAddressDTO customerAddressDTO) {
        return ApiResponse.success(cusCustomerAddressBiz.queryByCusCustomerByParams(customerAddressDTO));
    }

    @Override
    public ApiResponse<List<CustomerAddressVO>> queryCustomerAddressListByCondition(CustomerAddressDTO customerAddressDTO) {
        return ApiResponse.success(cusCustomerAddressBiz.queryCusAddrByCondition(customerAddressDTO));
    }

    @Override
    public ApiResponse<CustomerAddressVO> saveCustomerAddressAndReturn(CustomerAddressDTO customerAddressDTO) {
        // A single Biz call decides between insert and update, and the caller receives what the
        // Biz returns, copied into the VO, rather than an echo of its own input.
        return ApiResponse.success(BeanUtil.copyProperties(cusCustomerAddressBiz.saveOrUpdateCusAddress(customerAddressDTO), CustomerAddressVO.class));
    }

    @Override
    public ApiResponse<Void> processOrderAddressToCusAddress(ProcessAddressDataDTO processAddressDataDTO) {
        // Answers with an empty success once the Biz call returns; a failure propagates as an
        // exception out of this method.
        cusCustomerAddressBiz.processOrderAddressToCusAddress(processAddressDataDTO);
        return ApiResponse.success();
    }
}
