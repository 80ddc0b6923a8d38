package com.valsalin.cus.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户付款信息审批对象
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class CustomerPaymentInfoApprovalVO extends CustomerPaymentInfoVO {

    /** 审核批次号 */
    private String approvalNo;
}
