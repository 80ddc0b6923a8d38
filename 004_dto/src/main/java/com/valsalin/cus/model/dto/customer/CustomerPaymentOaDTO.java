/*
 * Carries one customer's payment account details as plain strings; Lombok generates its builder,
 * accessors, equals, hashCode and toString.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Builder;
import lombok.Data;

/**
 * Instances come from the builder, and any field not set there stays null.
 */
@Builder
@Data
public class CustomerPaymentOaDTO {

    /**
     * 付款类型名称
     */
    private String paymentType;

    /**
     * 名称
     */
    private String accountName;

    /**
     * 开户银行
     */
    private String bank;

    /**
     * 账户
     */
    private String account;

    /**
     * 付款人识别号
     */
    private String payerIdentity;
}
