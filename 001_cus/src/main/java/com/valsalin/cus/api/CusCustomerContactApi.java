/*
 * Feign client that lists the contacts of a customer from service valsalin-cus by posting a bare
 * CustomerContactDTO to api/cus/customer_contact/v1/query_customer_contact.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerContactDTO;
import com.valsalin.cus.vo.CustomerContactVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Unlike the ApiRequest-based clients, this one sends the DTO unwrapped as the JSON body, and the
 * results arrive as a list inside an ApiResponse.
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_contact")
public interface CusCustomerContactApi {


	/**
	 * 查询客户下所有的联系人
	 *
	 * @param customerContactDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_contact")
	ApiResponse<List<CustomerContactVO>> queryCustomerContact(@RequestBody CustomerContactDTO customerContactDTO);
}
