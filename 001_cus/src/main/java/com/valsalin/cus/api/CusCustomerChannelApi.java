package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerChannelDTO;
import com.valsalin.cus.vo.CustomerChannelVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <pre>
 * 客户渠道 服务类
 * </pre>
 *
 */
@FunctionalInterface
@FeignClient(name = "valsalin-cus", path = "api/cus/customer_channel")
public interface CusCustomerChannelApi {


	/**
	 * 查询客户渠道列表
	 */
	@PostMapping("/v1/query_customer_channel_list")
	ApiResponse<List<CustomerChannelVO>> queryCustomerChannelList(@RequestBody CustomerChannelDTO customerChannelDTO);
}
