/*
 * Feign client that posts a blacklist query DTO to service valsalin-cus and receives the matching
 * entries as a list of BlacklistCusToRuleVO.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistQueryDTO;
import com.valsalin.cus.vo.BlacklistCusToRuleVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The base path is camelCase cusCustomerBlacklist, unlike the snake_case paths of the sibling
 * clients, and it must match the server mapping exactly.
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/cusCustomerBlacklist")
public interface CusCustomerBlacklistApi {

	/**
	 * 黑名单规则 - 查询可关联客户黑名单
	 *
	 * @return
	 */
	@PostMapping("/v1/query_blacklist")
	ApiResponse<List<BlacklistCusToRuleVO>> queryCustomerBlacklist(@RequestBody CusCustomerBlacklistQueryDTO cusCustomerBlacklistQueryDTO);
}
