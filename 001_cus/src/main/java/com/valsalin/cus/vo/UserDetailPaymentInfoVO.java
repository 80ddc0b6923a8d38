package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 回款信息（字段同 CusCustomerPaymentInfo）
 */
@Data
public class UserDetailPaymentInfoVO {

    private Long id;
    /** 付款方式 1微信 2支付宝 3银行卡 */
    private Integer paymentType;
    /** 账户名 */
    private String accountName;
    /** 开户行 */
    private String bank;
    /** 账号 */
    private String account;
    /** 付款人身份 */
    private Integer payerIdentity;
}
