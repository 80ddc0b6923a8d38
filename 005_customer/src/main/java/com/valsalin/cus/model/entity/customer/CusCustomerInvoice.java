/*
 * Holds one invoice profile of a customer: invoice and title type, title, tax number, bank
 * details, receiver contact and a default flag. Lombok's @Data generates its accessors, equals,
 * hashCode and toString. @BizLogTable records changes to the cus_log table, inserts included. Each
 * @BizLogField supplies the label used in that log, and SelectorLogValueParser turns the integer
 * codes into the labels in parserParams. Several contact and bank fields also carry
 * @EnDecryptField.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.io.Serializable;

/**
 * @description: 客户发票信息
 */
@Data
@BizLogTable(operateTableDesc = "客户发票信息", logTableName = "cus_log", isInsertEnabled = true)
public class CusCustomerInvoice extends BaseDo implements Serializable {
    /**
     * Fixed at 1L so serialized instances stay compatible while the class layout changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The row's own key is left out of the change log.
     */
    @BizLogField(isExclude = true)
    private Long id;
    /**
     * Ties each log entry to the owning customer in the cus_customer master table.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;
    /**
     * 发票类型 1：电子增值税普通发票 2：增值税专用发票
     */
    @BizLogField(fieldDesc = "发票类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'电子增值税普通发票',2:'增值税专用发票'}")
    private Integer invoiceType;
    /**
     * 发票抬头类型 1：个人 2：企业
     */
    @BizLogField(fieldDesc = "发票抬头类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'个人',2:'企业'}")
    private Integer invoiceTitleType;
    /**
     * 发票抬头
     */
    @BizLogField(fieldDesc = "发票抬头")
    private String invoiceTitle;
    /**
     * 发票电话
     */
    @BizLogField(fieldDesc = "发票电话")
    @EnDecryptField
    private String invoicePhone;
    /**
     * 发票地址
     */
    @BizLogField(fieldDesc = "发票地址")
    @EnDecryptField
    private String invoiceAddress;
    /**
     * 纳税人识别号
     */
    @BizLogField(fieldDesc = "纳税人识别号")
    private String taxpayerIdentificationNo;
    /**
     * 开户行
     */
    @BizLogField(fieldDesc = "开户行")
    private String bank;
    /**
     * 银行账号
     */
    @BizLogField(fieldDesc = "银行账号")
    @EnDecryptField
    private String bankAccount;
    /**
     * 收票人
     */
    @BizLogField(fieldDesc = "收票人")
    private String receiverName;
    /**
     * 收票人电话
     */
    @BizLogField(fieldDesc = "收票人手机号码")
    @EnDecryptField
    private String receiverPhone;

    @BizLogField(isExclude = true)
    private String receiverHashPhone;
    @BizLogField(isExclude = true)
    private String receiverTominPhone;
    /**
     * 电子邮箱
     */
    @BizLogField(fieldDesc = "邮箱")
    @EnDecryptField
    private String email;
    /**
     * 收票人地址
     */
    @BizLogField(fieldDesc = "收票人地址")
    @EnDecryptField
    private String receiverAddress;

    /**
     * 是否是默认
     */
    @BizLogField(fieldDesc = "是否是默认")
    private Integer isDefault;

}
