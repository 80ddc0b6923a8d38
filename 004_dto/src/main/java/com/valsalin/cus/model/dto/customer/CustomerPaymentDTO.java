/*
 * Carries customer payment-account input for create and update: Bean Validation rejects a null
 * payment type or payer identity and a blank account name, while the ids, approval fields and
 * fuzzyAccount stay optional; CustomerPaymentApprovalDTO extends it without adding fields.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * <p>
 * 客户 收款信息 更新新增输入
 */

@Data
@EqualsAndHashCode(callSuper = false)
public class CustomerPaymentDTO {

    private Long id;

    /**
     * This list has no validation, so an input may carry id, idList, both or neither.
     */
    private List<Long> idList;

    private Long cusCustomerId;

    /**
     * 付款方式
     */
    @NotNull(message = "付款方式不能为空")
    private Integer paymentType;

    /**
     * 账户名
     */
    @NotBlank(message = "账户名不能为空")
    private String accountName;

    /**
     * 开户行
     */
    private String bank;

    /**
     * 卡号
     */
    private String account;

    /**
     * 付款人身份
     */
    @NotNull(message = "付款人身份不能为空")
    private Integer payerIdentity;

    /**
     * 非本人时，身份
     */
    private Integer noPayerIdentity;

    /**
     * 是否是客户主体打款
     */
    private Boolean isCustomerSubject;

    private Long approvalId;

    private String approvalStatus;

    private String fuzzyAccount;

}
