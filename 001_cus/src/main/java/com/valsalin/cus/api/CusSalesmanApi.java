package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * 客户业务员中间表 服务类
 * </p>
 *
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_salesman")
public interface CusSalesmanApi {


	/**
	 * 查询客户业务员信息
	 *
	 * @param customerQueryInfoDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_salesman")
	ApiResponse<List<CustomerSalesmanVO>> querySalesman(@RequestBody CustomerQueryInfoDTO customerQueryInfoDTO);


	/**
	 * 删除当前客户下的业务员信息
	 *
	 * @param customerSalesmandto
	 * @return
	 */
	@PostMapping(value = "/v1/delete_customer_salesman")
	ApiResponse<Void> deleteCustomerSalesman(@RequestBody CustomerSalesmanDTO customerSalesmandto);


	/**
	 * 根据客户查询业务员
	 *
	 * @param customerSalesmandto
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_salesman_by_id")
	ApiResponse<List<CustomerSalesmanVO>> queryCustomerSalesmanById(@RequestBody CustomerSalesmanDTO customerSalesmandto);


	/**
	 * 更新客户业务员dept信息
	 *
	 * @param customerSalesmandto
	 * @return
	 */
	@PostMapping(value = "/v1/update_customer_salesman_dept")
	ApiResponse<Void> updateCustomerSalesmanDept(@RequestBody CustomerSalesmanDTO customerSalesmandto);


	/**
	 * 更新业务员信息
	 *
	 * @param customerSalesmandto
	 * @return
	 */
	@PostMapping(value = "/v1/update_salesman_info")
	ApiResponse<Void> updateSalesmanInfo(@RequestBody CustomerSalesmanDTO customerSalesmandto);


	/**
	 * 根据客户id查询业务员手机号
	 *
	 * @param customerId
	 * @return
	 */
	@GetMapping(value = "/v1/query_salesman_phone_by_customer_id")
	ApiResponse<String> querySalesmanPhoneByCustomerId(@RequestParam(value = "customerId") Long customerId);

}
