/*
 * Holds one payment account of a customer, linked to its customer row by cusCustomerId, with the
 * framework annotations deciding how changes are written to cus_log, inserts included. The
 * selector parsers turn the stored codes into labels in the log, for example paymentType 2 is
 * logged as 支付宝 and payerIdentity 0 as 客户主体. The account number is also marked for encryption
 * handling, while approvalId is kept out of the log. CusCustomerPaymentInfoApproval extends this
 * class and redeclares several of these fields with its own annotations.
 */
package com.valsalin.cus.model.entity.customer;

import com.alibaba.fastjson.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 客户付款信息
 * </p>
 *
 */
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户付款信息", isInsertEnabled = true)
@Data
@EqualsAndHashCode(callSuper = false)
public class CusCustomerPaymentInfo extends BaseDo implements Serializable {

    /**
     * Fixed version id for Java serialization, which this class opts into by implementing
     * Serializable.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 主表id
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;

    /**
     * 付款方式 1微信 2支付宝 3银行卡
     */
    @BizLogField(fieldDesc = "付款方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'微信',2:'支付宝',3:'银行卡'}")
    private Integer paymentType;

    /**
     * 账户名
     */
    @BizLogField(fieldDesc = "账户名")
    private String accountName;

    /**
     * 开户行
     */
    @BizLogField(fieldDesc = "开户行")
    private String bank;

    /**
     * 账号
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "账号")
    private String account;

    /**
     * 付款人身份 0客户主体 1直系亲属 2其他亲属 3员工 4其他
     */
    @BizLogField(fieldDesc = "付款人身份", logValueParser = "SelectorLogValueParser", parserParams = "{0:'客户主体',1:'直系亲属',2:'其他亲属',3:'员工',4:'其他'}")
    private Integer payerIdentity;

    /**
     * 审批表外键
     */
    @BizLogField(isExclude = true)
    private Long approvalId;


    /**
     * MyBatis-Plus treats this as the logical delete flag, so deletes only set this column and
     * normal queries skip deleted rows; fastjson reads and writes it under the key is_delete.
     */
    @TableLogic
    @JSONField(name = "is_delete")
    private Integer isDelete;

}
