package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 客户付款信息（字段同 CusCustomerPaymentInfo）
 */
@Data
public class CustomerPaymentInfoVO {

    private Long id;
    /** 主表id */
    private Long cusCustomerId;
    /** 付款方式 1微信 2支付宝 3银行卡 */
    private Integer paymentType;
    /** 账户名 */
    private String accountName;
    /** 开户行 */
    private String bank;
    /** 账号 */
    private String account;
    /** 账号（脱敏） */
    private String accountSensitive;
    /** 付款人身份 0客户主体 1直系亲属 2其他亲属 3员工 4其他 */
    private Integer payerIdentity;
    /** 审批表外键 */
    private Long approvalId;
    /** 审批状态 */
    private String approvalStatus;
}
