package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerAddressSenderVO;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Several segments repeat those of the customer address client, such as
 * v1/query_customer_address_by_id. The distinct base path customer_address_sender keeps the full
 * URLs apart, so both clients can share service valsalin-cus.
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_address_sender")
public interface CusCustomerAddressSenderApi {

	/**
	 * 根据ID获取发货地址
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_address_by_id")
	ApiResponse<CustomerAddressSenderVO> queryCustomerAddressById(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);


	/**
	 * 查询发货地址
	 *
	 * @param customerAddressSenderDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_address_list")
	ApiResponse<List<CustomerAddressSenderVO>> queryCustomerAddressList(@RequestBody CustomerAddressSenderDTO customerAddressSenderDTO);


	/**
	 * select a list of sender addresses matching the given condition
	 *
	 * @param customerAddressSenderDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_address_by_condition")
	ApiResponse<List<CustomerAddressSenderVO>> queryCustomerAddressListByCondition(@RequestBody CustomerAddressSenderDTO customerAddressSenderDTO);


	@PostMapping(value = "/v1/save_customer_address_and_return")
	ApiResponse<CustomerAddressSenderVO> saveCustomerAddressAndReturn(@Valid @RequestBody CustomerAddressSenderDTO customerAddressSenderDTO);

	/**
	 * 查询客户的发货地址
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_address_by_customer")
	ApiResponse<List<CustomerAddressSenderVO>> queryAddressByCustomer(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);

}
