/*
 * Feign client that posts a bare CustomerStoreDTO to service valsalin-cus and receives customer
 * store entries as a list.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.vo.CustomerStoreVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <pre>
 * 客户仓库 服务类
 * </pre>
 *
 */
@FunctionalInterface
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_store")
public interface CusCustomerStoreApi {


	@PostMapping("/v1/query_customer_store_list")
	ApiResponse<List<CustomerStoreVO>> queryCustomerStoreList(@RequestBody CustomerStoreDTO customerStoreDTO);
}
