/*
 * Returns a customer's contacts: only the customer id is read from the request DTO and passed to
 * CusCustomerContactBiz, whose VO list is wrapped in a success response.
 */
package com.valsalin.cus.api.impl;

import com.valsalin.cus.api.CusCustomerContactApi;
import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.service.business.customer.CusCustomerContactBiz;
import com.valsalin.cus.vo.CustomerContactVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户联系人 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_contact")
@RequiredArgsConstructor
public class CusCustomerContactApiImpl implements CusCustomerContactApi {

    private final CusCustomerContactBiz cusCustomerContactBiz;

    @Override
    public ApiResponse<List<CustomerContactVO>> queryCustomerContact(CustomerContactDTO customerContactDTO) {
        // Any other fields on CustomerContactDTO play no part in this lookup.
        return ApiResponse.success(cusCustomerContactBiz.getByCustomerId(customerContactDTO.getCusCustomerId()));
    }
}
