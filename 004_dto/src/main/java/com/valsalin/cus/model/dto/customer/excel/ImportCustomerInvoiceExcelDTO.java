/*
 * Models one row of the customer invoice import sheet: EasyPOI fills each field from the column
 * whose header matches its @Excel name, and Bean Validation then checks the annotated fields and
 * reports each failure with its message. Invoice type and title type stay as raw cell text. The
 * default-invoice cell is turned into a WhetherEnum through getByDesc on import and written from
 * its desc on export. isDefaultNo has no column.
 */
package com.valsalin.cus.model.dto.customer.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerInvoiceExtendDTO;
import com.valsalin.cus.model.dto.enums.WhetherEnum;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 客户发票信息导入模板
 * </p>
 *
 */
@Data
public class ImportCustomerInvoiceExcelDTO extends ImportCustomerInvoiceExtendDTO implements Serializable {

    private static final long serialVersionUID = 4933834998305631286L;
    /**
     * 发票类型
     */
    @Excel(name = "发票类型*")
    @NotBlank(message = "不能为空")
    private String invoiceTypeStr;

    /**
     * 抬头类型
     */
    @Excel(name = "抬头类型*")
    @NotBlank(message = "不能为空")
    private String invoiceTitleTypeStr;

    /**
     * 发票抬头
     */
    @Excel(name = "发票抬头*")
    private String invoiceTitle;

    /**
     * 发票电话
     */
    @Excel(name = "发票电话")
    private String invoicePhone;

    /**
     * 发票地址
     */
    @Excel(name = "发票地址")
    private String invoiceAddress;

    /**
     * 纳税人识别号
     */
    @Excel(name = "纳税人识别号")
    private String taxpayerIdentificationNo;

    /**
     * 开户行
     */
    @Excel(name = "开户行")
    private String bank;

    /**
     * 银行账号
     */
    @Excel(name = "银行账号")
    private String bankAccount;

    /**
     * 收票人
     */
    @Excel(name = "收票人")
    private String receiverName;

    /**
     * 收票人手机号
     */
    @Excel(name = "收票人手机")
    private String receiverPhone;

    /**
     * 收票邮箱
     */
    @Email(message = "格式错误")
    @Excel(name = "电子邮箱")
    private String email;

    /**
     * 收票地址
     */
    @Excel(name = "收票地址")
    private String receiverAddress;


    /**
     * 默认使用发票
     */
    @Excel(name = "默认使用发票*", enumExportField = "desc", enumImportMethod = "getByDesc")
    @NotNull(message = "不能为空")
    private WhetherEnum isDefaultEnum;
    /**
     * 默认使用发票
     */
    private String isDefaultNo;


}
