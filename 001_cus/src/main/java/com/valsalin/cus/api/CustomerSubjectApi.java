package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.SubjectCustomerDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

//CHECKSTYLE:OFF

@FeignClient(name = "valsalin-cus", path = "api/cus/customer_subject")
public interface CustomerSubjectApi {

    /**
     * Posts to api/cus/customer_subject/v1/find_subject_customer_list on valsalin-cus; the whole
     * ApiRequest wrapper, not only the query DTO, is the JSON body.
     */
    @PostMapping("/v1/find_subject_customer_list")
    ApiResponse<List<SubjectCustomerDTO>> findSubjectCustomerIdList(@RequestBody ApiRequest<CusCustomerSubjectQueryDTO> request);
}
