/*
 * Declares a Feign client bound to service valsalin-cus under api/cus/certification_info. It wraps
 * a FindByCustomerDTO in an ApiRequest envelope and receives the customer's certification results
 * as a list inside an ApiResponse.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.FindByCustomerDTO;
import com.valsalin.cus.vo.certification.CusCertificationInfoResultVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 实名认证信息表 服务类
 * </p>
 *
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/certification_info")
public interface CertificationInfoApi {

    /**
     * Resolves to api/cus/certification_info/v1/find_by_customer, and the server mapping must
     * match this string exactly.
     */
    @PostMapping(value = "/v1/find_by_customer")
    ApiResponse<List<CusCertificationInfoResultVO>> findByCustomer(@Valid @RequestBody ApiRequest<FindByCustomerDTO> request);

}
