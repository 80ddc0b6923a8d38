/*
 * Entry point for customer master data: lookups by id, by id list or other conditions, a
 * permission-scoped lookup, phone sync, status check, retail-store customer creation and a
 * per-table dynamic query. Every method forwards its arguments to CusCustomerBiz and wraps the
 * result in a success response, copying into a VO in two of them.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.api.CusCustomerApi;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.DynamicQueryDTO;
import com.valsalin.cus.model.dto.customer.GetCustomerStatusDTO;
import com.valsalin.cus.model.dto.customer.SaveRetailStoreCustomerDTO;
import com.valsalin.cus.service.business.customer.CusCustomerBiz;
import com.valsalin.cus.vo.CustomerStatusVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.Map;

/**
 * 客户基本信息 接口实现
 */
@RestController
@RequestMapping("api/cus/customer")
@RequiredArgsConstructor
public class CusCustomerApiImpl implements CusCustomerApi {

    private final CusCustomerBiz cusCustomerBiz;

    @Override
    public ApiResponse<CustomerVO> queryCustomerById(CustomerQueryInfoDTO customerQueryInfoDTO) {
        // queryOneCustomer receives the whole query DTO, so which of its fields select the
        // customer is decided in the Biz.
        return ApiResponse.success(BeanUtil.copyProperties(cusCustomerBiz.queryOneCustomer(customerQueryInfoDTO), CustomerVO.class));
    }

    @Override
    public ApiResponse<List<CustomerVO>> queryCustomerByIds(CustomerQueryInfoDTO customerQueryInfoDTO) {
        // This method and queryCustomerByOtherCondition call the same Biz method; which filter
        // applies depends on the fields set in the DTO.
        return ApiResponse.success(cusCustomerBiz.queryCustomer(customerQueryInfoDTO));
    }

    @Override
    public ApiResponse<List<CustomerVO>> queryCustomerByOtherCondition(CustomerQueryInfoDTO customerQueryInfoDTO) {
        return ApiResponse.success(cusCustomerBiz.queryCustomer(customerQueryInfoDTO));
    }

    @Override
    public ApiResponse<Map<String, String>> queryCustomerWithPermission(Long accountId, List<Long> salesmanIds) {
        // The result is a string-to-string map built by the Biz for the given account id and
        // salesman ids.
        return ApiResponse.success(cusCustomerBiz.queryCustomerWithPermission(accountId, salesmanIds));
    }

    @Override
    public ApiResponse<Void> syncCustomerPhone(Long userId, String phone) {
        cusCustomerBiz.syncCustomerPhone(userId, phone);
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<CustomerStatusVO> getCustomerStatus(ApiRequest<GetCustomerStatusDTO> request) {
        return ApiResponse.success(BeanUtil.copyProperties(cusCustomerBiz.getCustomerStatus(request.getJsonData()), CustomerStatusVO.class));
    }

    @Override
    public ApiResponse<CustomerDTO> saveRetailStoreCustomer(SaveRetailStoreCustomerDTO saveRetailStoreCustomerDTO) {
        return ApiResponse.success(cusCustomerBiz.saveRetailStoreCustomer(saveRetailStoreCustomerDTO));
    }

    @Override
    public ApiResponse<List<JSONObject>> dynamicQuery(DynamicQueryDTO dynamicQueryDTO) {
        // Only the customer id and table name are taken from the DTO and passed on; each row comes
        // back as a JSON object.
        return ApiResponse.success(cusCustomerBiz.dynamicQuery(dynamicQueryDTO.getCustomerId(), dynamicQueryDTO.getTableName()));
    }
}
