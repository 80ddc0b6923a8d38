/*
 * Feign client that asks service valsalin-cus to save a snapshot for a user identified only by id.
 */
package com.valsalin.cus.api;

import com.valsalin.framework.api.model.ApiResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 客户用户快照 服务类
 * </pre>
 *
 */
@FunctionalInterface
@FeignClient(name = "valsalin-cus", path = "api/cus/cus_customer_user_quick_shot")
public interface CusCustomerUserQuickShotApi {

	/**
	 * Although this is a POST, userId travels as a required query parameter with no body, and the
	 * call returns no data.
	 */
	@PostMapping("/v1/save")
	ApiResponse<Void> saveQuickShot(@RequestParam(value = "userId") Long userId);


}
