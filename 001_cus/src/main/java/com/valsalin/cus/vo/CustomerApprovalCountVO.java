package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 客户审批单数量
 */
@Data
public class CustomerApprovalCountVO {
    /** 合计 */
    private Integer total;
}
