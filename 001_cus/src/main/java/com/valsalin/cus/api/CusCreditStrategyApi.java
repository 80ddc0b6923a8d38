/*
 * Feign client that fetches credit strategies from service valsalin-cus by posting a query DTO,
 * wrapped in an ApiRequest envelope, to api/cus/cus_strategy/v1/query_strategy.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CusCreditStrategyQueryDTO;
import com.valsalin.cus.vo.CusCreditStrategyVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The base path cus_strategy differs from the method name queryCusCreditStrategyByCustomer. Calls
 * bind on the path strings, so renaming the method does not change the URL.
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/cus_strategy")
public interface CusCreditStrategyApi {


	/**
	 * 查询客户下的信用策略信息
	 *
	 * @param creditStrategyQueryDTOApiRequest
	 * @return
	 */
	@PostMapping(value = "/v1/query_strategy")
	ApiResponse<List<CusCreditStrategyVO>> queryCusCreditStrategyByCustomer(@RequestBody ApiRequest<CusCreditStrategyQueryDTO> creditStrategyQueryDTOApiRequest);
}
