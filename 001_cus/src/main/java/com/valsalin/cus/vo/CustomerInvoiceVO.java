package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 客户开票信息（字段同 CusCustomerInvoice）
 */
@Data
public class CustomerInvoiceVO {

    private Long id;
    private Long cusCustomerId;
    /** 发票类型 1：电子增值税普通发票 2：增值税专用发票 */
    private Integer invoiceType;
    /** 发票抬头类型 1：个人 2：企业 */
    private Integer invoiceTitleType;
    /** 发票抬头 */
    private String invoiceTitle;
    /** 发票电话 */
    private String invoicePhone;
    /** 发票地址 */
    private String invoiceAddress;
    /** 纳税人识别号 */
    private String taxpayerIdentificationNo;
    /** 开户行 */
    private String bank;
    /** 银行账号 */
    private String bankAccount;
    /** 收票人 */
    private String receiverName;
    /** 收票人电话 */
    private String receiverPhone;
    private String receiverHashPhone;
    private String receiverTominPhone;
    /** 电子邮箱 */
    private String email;
    /** 收票人地址 */
    private String receiverAddress;
    /** 是否是默认 */
    private Integer isDefault;
    /** 纳税人识别号（脱敏） */
    private String taxpayerIdentificationNoSensitive;
    /** 电子邮箱（脱敏） */
    private String emailSensitive;
}
