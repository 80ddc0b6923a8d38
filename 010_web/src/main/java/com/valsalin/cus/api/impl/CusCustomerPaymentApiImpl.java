/*
 * Serves the customer payment-info lookup over REST by handing the request DTO to the payment-info
 * business layer and wrapping the returned list in a success response.
 */
package com.valsalin.cus.api.impl;

import com.valsalin.cus.api.CusCustomerPaymentApi;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.service.business.customer.CusCustomerPaymentInfoBiz;
import com.valsalin.cus.vo.CustomerPaymentInfoVO;
import com.valsalin.framework.api.model.ApiResponse;
import lombok.RequiredArgsConstructor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

/**
 * 客户支付信息 接口实现
 */
@RestController
@RequestMapping("api/cus/customer_payment_info")
@RequiredArgsConstructor
public class CusCustomerPaymentApiImpl implements CusCustomerPaymentApi {

    private final CusCustomerPaymentInfoBiz cusCustomerPaymentInfoBiz;

    @Override
    public ApiResponse<List<CustomerPaymentInfoVO>> queryCustomerPaymentsById(CustomerPaymentDTO customerPaymentDTO) {
        // The whole DTO goes through unchanged; getByCustomerId decides which of its fields select
        // the customer, and no validation happens here.
        return ApiResponse.success(cusCustomerPaymentInfoBiz.getByCustomerId(customerPaymentDTO));
    }
}
