/*
 * Feign client that looks up a whitelist record on service valsalin-cus by posting a bare
 * CustomerWhitelistDTO.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerWhitelistDTO;
import com.valsalin.cus.vo.CustomerWhitelistVO;
import com.valsalin.framework.api.model.ApiResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "valsalin-cus", path = "api/cus/customer_whitelist")
public interface CusCustomerWhitelistApi {

	/**
	 * Shares the segment v1/query_customer_by_id with the customer client, but the base path
	 * customer_whitelist keeps the full URLs apart.
	 */
	@PostMapping(value = "/v1/query_customer_by_id")
	ApiResponse<CustomerWhitelistVO> queryCustomerById(@RequestBody CustomerWhitelistDTO customerWhitelistDTO);
}
