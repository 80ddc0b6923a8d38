/*
 * Models one row of the customer payment import sheet, mapped by EasyPOI from headers to fields
 * and then checked by Bean Validation. Payment type and payer identity are Integer fields, so
 * those cells are read as numbers, and an empty one fails @NotNull. Account name must be non-blank
 * text.
 */
package com.valsalin.cus.model.dto.customer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerPaymentExtendDTO;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 客户付款信息导入模板
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerPaymentExcelDTO extends ImportCustomerPaymentExtendDTO implements Serializable  {


    /**
     * Equality and hash code also cover the inherited fields.
     */
    private static final long serialVersionUID = -2118316265380458694L;

    /**
     * 付款方式
     */
    @Excel(name = "付款方式*")
    @NotNull(message = "不能为空")
    private Integer paymentType;


    /**
     * 账户名
     */
    @Excel(name = "账户名*")
    @NotBlank(message = "不能为空")
    private String accountName;

    /**
     * 开户行
     */
    @Excel(name = "开户行")
    private String bank;

    /**
     * 账号
     */
    @Excel(name = "账号")
    private String account;


    /**
     * 付款人身份
     */
    @Excel(name = "付款人身份*")
    @NotNull(message = "不能为空")
    private Integer payerIdentity;



}
