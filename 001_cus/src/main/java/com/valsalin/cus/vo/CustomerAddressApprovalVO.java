package com.valsalin.cus.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户收货地址审批对象
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class CustomerAddressApprovalVO extends CustomerAddressVO {

    /** 审核批次号 */
    private String approvalNo;
}
