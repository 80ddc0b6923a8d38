/*
 * Feign client for customer address records on service valsalin-cus under
 * api/cus/customer_address. Unlike the envelope-based clients, every method here posts a bare DTO
 * as the JSON body. The lookup by id returns one view and the two queries return lists. The save
 * call returns the stored view, and the order-address write-back returns no data.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.ProcessAddressDataDTO;
import com.valsalin.cus.vo.CustomerAddressVO;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "valsalin-cus", path = "api/cus/customer_address")
public interface CusCustomerAddressApi {

	/**
	 * 根据ID获取客户地址
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_address_by_id")
	ApiResponse<CustomerAddressVO> queryCustomerAddressById(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);


	/**
	 * 查询客户地址（内部调用）
	 *
	 * @param customerAddressDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_address_list_internal_call")
	ApiResponse<List<CustomerAddressVO>> queryCustomerAddressList(@RequestBody CustomerAddressDTO customerAddressDTO);

	/**
	 * 按条件查询客户地址
	 *
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_address_by_condition")
	ApiResponse<List<CustomerAddressVO>> queryCustomerAddressListByCondition(@RequestBody CustomerAddressDTO customerAddressDTO);

	/**
	 * 保存客户地址
	 *
	 * @return
	 */
	@PostMapping(value = "/v1/save_customer_address_and_return")
	ApiResponse<CustomerAddressVO> saveCustomerAddressAndReturn(@Valid @RequestBody CustomerAddressDTO customerAddressDTO);


	/**
	 * 订单地址信息回写到客户地址库
	 *
	 * @param processAddressDataDTO
	 * @return
	 */
	@PostMapping(value = "/v1/process_order_address_to_cus_address")
	ApiResponse<Void> processOrderAddressToCusAddress(@RequestBody ProcessAddressDataDTO processAddressDataDTO);
}
