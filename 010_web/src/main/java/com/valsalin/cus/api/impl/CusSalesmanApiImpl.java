/*
 * Serves customer salesman queries and updates over REST. Queries are rebuilt into the salesman
 * DTO the business layer expects, and the results are copied into CustomerSalesmanVO lists. Delete
 * and update calls pass their DTO, or only its id list, to the business layer and answer with an
 * empty success response.
 */
package com.valsalin.cus.api.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;
import com.valsalin.cus.api.CusSalesmanApi;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.service.business.customer.CusCustomerSalesmanBiz;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户业务员 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_salesman")
@RequiredArgsConstructor
public class CusSalesmanApiImpl implements CusSalesmanApi {

    private final CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    @Override
    public ApiResponse<List<CustomerSalesmanVO>> querySalesman(CustomerQueryInfoDTO customerQueryInfoDTO) {
        // Fields with matching names are copied first; the customer id list is set separately
        // because the query DTO carries it under two names.
        CustomerSalesmanDTO customerSalesmanDTO = BeanUtil.copyProperties(customerQueryInfoDTO, CustomerSalesmanDTO.class);
        // cusCustomerIds wins whenever it is non-null, even if it is empty; customerIdList is used
        // only as a fallback. Example: cusCustomerIds [1, 2] with customerIdList [3] queries [1,
        // 2], and a null cusCustomerIds queries [3].
        customerSalesmanDTO.setCustomerIdList(ObjectUtil.defaultIfNull(customerQueryInfoDTO.getCusCustomerIds(), customerQueryInfoDTO.getCustomerIdList()));
        return ApiResponse.success(BeanUtil.copyToList(cusCustomerSalesmanBiz.queryByCondition(customerSalesmanDTO), CustomerSalesmanVO.class));
    }

    @Override
    public ApiResponse<Void> deleteCustomerSalesman(CustomerSalesmanDTO customerSalesmandto) {
        // Only idList is read from the DTO; its other fields are ignored for deletion.
        cusCustomerSalesmanBiz.deleteSalesman(customerSalesmandto.getIdList());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<List<CustomerSalesmanVO>> queryCustomerSalesmanById(CustomerSalesmanDTO customerSalesmandto) {
        return ApiResponse.success(BeanUtil.copyToList(cusCustomerSalesmanBiz.queryCustomerSalesmanById(customerSalesmandto), CustomerSalesmanVO.class));
    }

    @Override
    public ApiResponse<Void> updateCustomerSalesmanDept(CustomerSalesmanDTO customerSalesmandto) {
        cusCustomerSalesmanBiz.updateCustomerSalesmanDept(customerSalesmandto);
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> updateSalesmanInfo(CustomerSalesmanDTO customerSalesmandto) {
        cusCustomerSalesmanBiz.updateSalesmanInfo(customerSalesmandto);
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<String> querySalesmanPhoneByCustomerId(Long customerId) {
        // Returns the phone string from the business layer as is, with no conversion.
        return ApiResponse.success(cusCustomerSalesmanBiz.querySalesmanPhoneByCustomerId(customerId));
    }
}
