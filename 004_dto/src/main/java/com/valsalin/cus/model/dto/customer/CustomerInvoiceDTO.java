/*
 * Carries a customer's invoice title and receiver details as a Lombok @Data bean, so getters,
 * setters, equals, hashCode and toString are generated. Jakarta Bean Validation requires
 * invoiceType, invoiceTitleType and isDefault to be non-null and invoiceTitle to be non-blank.
 * Both phone fields and the email use @Pattern regexes whose leading ^$ alternative lets an empty
 * string pass, and @Pattern also treats null as valid.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 客户发票抬头表
 * </p>
 */
@Data
public class CustomerInvoiceDTO {


    /**
     * 主键标识
     */
    private Long id;

    /**
     * Holds several primary keys next to the single id; no constraint applies, so null or an empty
     * list passes validation.
     */
    private List<Long> idList;
    /**
     * 客户标识
     */
    private Long cusCustomerId;

    /**
     * 发票类型
     */
    @NotNull(message = "发票类型不能为空")
    private Integer invoiceType;

    /**
     * 发票抬头类型
     */
    @NotNull(message = "发票抬头类型不能为空")
    private Integer invoiceTitleType;

    /**
     * 发票抬头
     */
    @NotBlank(message = "发票抬头不能为空")
    private String invoiceTitle;

    /**
     * 电话
     */
    @Pattern(regexp = "^(^$)|([1][0-9][0-9]{9})|(\\d{3}-\\d{8}(-\\d{1,4})?)|(\\d{4}-\\d{7,8}(-\\d{1,4})?)|(^(400)-(\\d{3})-(\\d{4})(.)(\\d{1,4})$)|(^(400)-(\\d{3})-(\\d{4}$))$", message = "电话号码格式错误")
    private String invoicePhone;

    /**
     * 地址
     */
    private String invoiceAddress;

    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNo;

    /**
     * 银行
     */
    private String bank;

    /**
     * 银行账号
     */
    private String bankAccount;

    /**
     * 收票人姓名
     */
    private String receiverName;

    /**
     * 联系号码
     */
    @Pattern(regexp = "^(^$)|([1][0-9][0-9]{9})|(\\d{3}-\\d{8}(-\\d{1,4})?)|(\\d{4}-\\d{7,8}(-\\d{1,4})?)|(^(400)-(\\d{3})-(\\d{4})(.)(\\d{1,4})$)|(^(400)-(\\d{3})-(\\d{4}$))$", message = "电话号码格式错误")
    private String receiverPhone;

    private String receiverHashPhone;

    /**
     * Also has no constraint, so it is neither checked against the phone regex nor required to be
     * present.
     */
    private String receiverTominPhone;

    /**
     * 邮箱
     */
    @Pattern(regexp = "^(^$)|\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$", message = "收票人邮箱格式不正确")
    private String email;

    /**
     * 地址
     */
    private String receiverAddress;


    /**
     * 是否默认发票抬头
     */
    @NotNull(message = "默认值必填")
    private Integer isDefault;

    /**
     * 是否按规则
     */
    private Integer isRule;

    /**
     * 付款人名称
     */
    private String payerName;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 发票抬头列表
     */
    private List<String> invoiceTitleList;

    /**
     * 发票抬头是否联合
     */
    private Integer invoiceTitleIsUnion;

}
