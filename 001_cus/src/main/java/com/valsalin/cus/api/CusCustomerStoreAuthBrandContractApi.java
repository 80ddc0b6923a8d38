/*
 * Feign client that fetches a store's authorized brands from service valsalin-cus. It posts a
 * String, wrapped in an ApiRequest envelope, to the select_list segment.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.vo.auth.CustomerStoreAuthBrandVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The envelope carries a bare String rather than a DTO, so its meaning is set by the server. The
 * result is a list of brand views.
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_store_auth_brand_contract")
public interface CusCustomerStoreAuthBrandContractApi {

	/**
	 * 查询店铺授权品牌
	 *
	 * @param stringApiRequest
	 * @return
	 */
	@PostMapping(value = "/v1/select_list")
	ApiResponse<List<CustomerStoreAuthBrandVO>> selectList(@RequestBody ApiRequest<String> stringApiRequest);
}
