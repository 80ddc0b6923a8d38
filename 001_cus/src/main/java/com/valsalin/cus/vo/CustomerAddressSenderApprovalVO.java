package com.valsalin.cus.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户发货地址审批对象
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class CustomerAddressSenderApprovalVO extends CustomerAddressSenderVO {

    /** 审核状态 */
    private String approvalStatus;

    /** 审核批次号 */
    private String approvalNo;
}
