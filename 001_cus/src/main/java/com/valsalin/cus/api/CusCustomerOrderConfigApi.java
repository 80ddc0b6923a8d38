/*
 * Feign client for customer order configuration on service valsalin-cus. Both calls wrap their
 * payload in an ApiRequest envelope. The first sends a list of order detail DTOs and gets back the
 * details that do not conform to the customer's configuration. The second sends one DTO and gets
 * back the configuration used for SKU queries.
 */
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerOrderConfigureDetailsDTO;
import com.valsalin.cus.vo.customer.CusCustomerOrderConfigurationDetailsVO;
import com.valsalin.cus.vo.customer.CusCustomerOrderConfigurationVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The envelope's type parameter differs between the two calls, a List in one and a single DTO in
 * the other, so callers must build the matching ApiRequest for each.
 */
@FeignClient(name = "valsalin-cus", path = "api/cus/cus_customer_order_configuration")
public interface CusCustomerOrderConfigApi {

	/**
	 * 查询不符合客户订单配置的明细
	 *
	 * @param customerOrderConfigureDetailsDTOListApiRequest
	 * @return
	 */
	@PostMapping(value = "/v1/select_unqualified_order_configuration_by_customer_id")
	ApiResponse<List<CusCustomerOrderConfigurationDetailsVO>> selectUnqualifiedOrderConfigurationByCustomerId(@RequestBody ApiRequest<List<CustomerOrderConfigureDetailsDTO>> customerOrderConfigureDetailsDTOListApiRequest);

	/**
	 * 查询用于sku查询的客户订单配置
	 *
	 * @param customerOrderConfigureDetailsDTOApiRequest
	 * @return
	 */
	@PostMapping(value = "/v1/select_order_configuration_for_query_sku")
	ApiResponse<CusCustomerOrderConfigurationVO> selectOrderConfigurationForQuerySku(@RequestBody ApiRequest<CustomerOrderConfigureDetailsDTO> customerOrderConfigureDetailsDTOApiRequest);
}
