/*
 * Feign client for core customer data on service valsalin-cus under api/cus/customer. Most calls
 * post a JSON body, either a bare DTO or an ApiRequest envelope, and read an ApiResponse. The
 * permission query and the phone sync send scalars as query parameters instead, and the sync uses
 * GET. In the permission query accountId is required while salesmanIds may be omitted. Path
 * segments mix v1 and v2, so each must be copied exactly whenever a server mapping changes.
 */
package com.valsalin.cus.api;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.DynamicQueryDTO;
import com.valsalin.cus.model.dto.customer.GetCustomerStatusDTO;
import com.valsalin.cus.model.dto.customer.SaveRetailStoreCustomerDTO;
import com.valsalin.cus.vo.CustomerStatusVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * 客户基本信息表 服务类
 * </p>
 *
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/customer")
public interface CusCustomerApi {


	/**
	 * 根据客户ID获取客户信息
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_by_id")
	ApiResponse<CustomerVO> queryCustomerById(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);


	/**
	 * 根据客户ID集合获取客户信息
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_by_ids")
	ApiResponse<List<CustomerVO>> queryCustomerByIds(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);


	/**
	 * 按其他条件查询客户信息
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_by_other_condition")
	ApiResponse<List<CustomerVO>> queryCustomerByOtherCondition(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);


	/**
	 * 按账号和业务员查询客户数据权限
	 *
	 * @param accountId
	 * @param salesmanIds
	 * @return
	 */
	@PostMapping(value = "/v2/query_customer_with_permission")
	ApiResponse<Map<String, String>> queryCustomerWithPermission(@RequestParam(value = "accountId") Long accountId, @RequestParam(value = "salesmanIds", required = false) List<Long> salesmanIds);


	/**
	 * 更新客户手机号
	 *
	 * @param userId
	 * @param phone
	 * @return
	 */
	@GetMapping(value = "/v1/sync_customer_phone")
	ApiResponse<Void> syncCustomerPhone(@RequestParam(value = "userId") Long userId, @RequestParam(value = "phone") String phone);


	/**
	 * 查询客户状态信息
	 *
	 * @param getCustomerStatusDTOApiRequest
	 * @return
	 */
	@PostMapping(value = "/v1/get_customer_status")
	ApiResponse<CustomerStatusVO> getCustomerStatus(@RequestBody ApiRequest<GetCustomerStatusDTO> getCustomerStatusDTOApiRequest);

	/**
	 * The path segment must stay spelled sava_retail_store_customer to match the server mapping.
	 * The response carries a CustomerDTO rather than a view object.
	 */
	@PostMapping(value = "/v1/sava_retail_store_customer")
	ApiResponse<CustomerDTO> saveRetailStoreCustomer(@RequestBody SaveRetailStoreCustomerDTO saveRetailStoreCustomerDTO);


	/**
	 * Returns each matched row as a fastjson JSONObject rather than a typed view. Callers
	 * therefore read fields by key and get no compile-time check of which fields exist.
	 */
	@PostMapping(value = "/v1/dynamic_query")
	ApiResponse<List<JSONObject>> dynamicQuery(@RequestBody DynamicQueryDTO dynamicQueryDTO);


}
