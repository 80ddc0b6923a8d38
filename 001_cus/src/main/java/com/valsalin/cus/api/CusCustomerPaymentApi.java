package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.vo.CustomerPaymentInfoVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 客户支付信息 服务类
 * </p>
 *
 */
@FunctionalInterface
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_payment_info")
public interface CusCustomerPaymentApi {

	/**
	 * 支付明细拉取
	 *
	 * @param customerPaymentDTO
	 * @return
	 */
	@PostMapping(value = "/v1/query_customer_payments_by_id")
	ApiResponse<List<CustomerPaymentInfoVO>> queryCustomerPaymentsById(@RequestBody CustomerPaymentDTO customerPaymentDTO);
}
