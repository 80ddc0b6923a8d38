/*
 * Feign client for customer tags on service valsalin-cus. Both calls post a bare list of customer
 * ids as the JSON body, with no envelope.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.vo.tag.CusCustomerTagVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "valsalin-cus", path = "api/cus/customer_tag")
public interface CusCustomerTagApi {

	/**
	 * 查询与给定客户关联的标签
	 */
	@PostMapping("/v1/query_tag_related")
	ApiResponse<List<Long>> queryTagRelated(@RequestBody List<Long> customerIds);

	/**
	 * Returns full tag views for the given customers, whereas queryTagRelated returns only Long
	 * values.
	 */
	@PostMapping("/v1/query_by_cus_ids")
	ApiResponse<List<CusCustomerTagVO>> queryByCusIds(@RequestBody List<Long> customerIds);
}
