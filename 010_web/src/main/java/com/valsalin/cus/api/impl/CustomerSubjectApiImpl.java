/*
 * Serves the subject lookup for a list of customers over REST. The customer id list is unwrapped
 * from the request's jsonData and passed to the subject business layer, whose result is returned
 * directly.
 */
package com.valsalin.cus.api.impl;

import com.valsalin.cus.api.CustomerSubjectApi;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.SubjectCustomerDTO;
import com.valsalin.cus.service.business.customer.CusCustomerSubjectBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户主体 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_subject")
@RequiredArgsConstructor
public class CustomerSubjectApiImpl implements CustomerSubjectApi {

    private final CusCustomerSubjectBiz cusCustomerSubjectBiz;

    @Override
    public ApiResponse<List<SubjectCustomerDTO>> findSubjectCustomerIdList(ApiRequest<CusCustomerSubjectQueryDTO> request) {
        // Only customerIdList reaches the business layer, so the other fields of
        // CusCustomerSubjectQueryDTO have no effect on this endpoint.
        return ApiResponse.success(cusCustomerSubjectBiz.findSubjectCustomerIdList(request.getJsonData().getCustomerIdList()));
    }
}
