/*
 * Handles customers' sender addresses through CusCustomerAddressSenderBiz: reads by id, by
 * parameters, by condition or by customer, plus a save that creates or updates. Reads return
 * entities, which are copied into CustomerAddressSenderVO. The save loads the customer's current
 * addresses first and hands them to the create or update call.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.valsalin.cus.api.CusCustomerAddressSenderApi;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.service.business.customer.CusCustomerAddressSenderBiz;
import com.valsalin.cus.vo.CustomerAddressSenderVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户发货地址 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_address_sender")
@RequiredArgsConstructor
public class CusCustomerAddressSenderApiImpl implements CusCustomerAddressSenderApi {

    private final CusCustomerAddressSenderBiz senderBiz;

    @Override
    public ApiResponse<CustomerAddressSenderVO> queryCustomerAddressById(CustomerQueryInfoDTO customerQueryInfoDTO) {
        return ApiResponse.success(BeanUtil.copyProperties(senderBiz.queryById(customerQueryInfoDTO.getId()), CustomerAddressSenderVO.class));
    }

    @Override
    public ApiResponse<List<CustomerAddressSenderVO>> queryCustomerAddressList(CustomerAddressSenderDTO customerAddressSenderDTO) {
        return ApiResponse.success(BeanUtil.copyToList(senderBiz.queryByCusCustomerByParams(customerAddressSenderDTO), CustomerAddressSenderVO.class));
    }

    @Override
    public ApiResponse<List<CustomerAddressSenderVO>> queryCustomerAddressListByCondition(CustomerAddressSenderDTO customerAddressSenderDTO) {
        return ApiResponse.success(BeanUtil.copyToList(senderBiz.queryCusAddrByCondition(customerAddressSenderDTO), CustomerAddressSenderVO.class));
    }

    /**
     * 无id新增, 有id修改; 客户已有的发货地址交给Biz做重复校验和默认地址切换
     */
    @Override
    public ApiResponse<CustomerAddressSenderVO> saveCustomerAddressAndReturn(CustomerAddressSenderDTO dto) {
        // Loaded before branching so that both the insert and the update path see the same
        // snapshot of the customer's existing addresses.
        List<CusCustomerAddressSender> addresses = senderBiz.queryByCusCustomerId(dto.getCusCustomerId());
        if (dto.getId() == null) {
            // The insert path answers with the entity that saveCusAddress returns.
            return ApiResponse.success(BeanUtil.copyProperties(senderBiz.saveCusAddress(dto, addresses), CustomerAddressSenderVO.class));
        }
        senderBiz.updateCusAddress(dto, addresses);
        // The update call returns nothing, so the record is read back by id to answer with its
        // state after the update.
        return ApiResponse.success(BeanUtil.copyProperties(senderBiz.queryById(dto.getId()), CustomerAddressSenderVO.class));
    }

    @Override
    public ApiResponse<List<CustomerAddressSenderVO>> queryAddressByCustomer(CustomerQueryInfoDTO customerQueryInfoDTO) {
        // Returns all of the customer's sender addresses, the same lookup the save uses for its
        // existing-address list.
        return ApiResponse.success(BeanUtil.copyToList(senderBiz.queryByCusCustomerId(customerQueryInfoDTO.getCusCustomerId()), CustomerAddressSenderVO.class));
    }
}
