package com.valsalin.cus.model.dto.customer.oa;

import lombok.Data;

/**
 * 收款信息变更明细：字段名同 CusCustomerPaymentInfo，值为文本（字典已转义，可含修改前值）
 */
@Data
public class CustomerPaymentApprovalModifyDetailDTO {

    /** 收款信息id */
    private Long businessId;

    /** 付款方式 */
    private String paymentType;

    /** 账户名 */
    private String accountName;

    /** 开户行 */
    private String bank;

    /** 卡号 */
    private String account;

    /** 付款人身份 */
    private String payerIdentity;

    /** 非本人时，身份 */
    private String noPayerIdentity;

    /** 是否是客户主体打款 */
    private String isCustomerSubject;
}
