/*
 * Feign client for contract lookups on service valsalin-cus. Both calls wrap a bare Long in an
 * ApiRequest envelope and receive their results inside an ApiResponse.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.vo.CusCustomerContractVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 客户合同 服务类
 * </p>
 *
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/contract")
public interface CusContractApi {


	/**
	 * The Long in the envelope stands for a customer id here, and the response is a list, so one
	 * id can return several contracts.
	 */
	@PostMapping(value = "/v1/select_list_by_customer_id")
	ApiResponse<List<CusCustomerContractVO>> selectListByCustomerId(@RequestBody ApiRequest<Long> request);

	/**
	 * Uses the same envelope shape as the call above, but returns a single contract view.
	 */
	@PostMapping(value = "/v1/get_by_contract_id")
	ApiResponse<CusCustomerContractVO> getByContractId(@RequestBody ApiRequest<Long> request);
}
