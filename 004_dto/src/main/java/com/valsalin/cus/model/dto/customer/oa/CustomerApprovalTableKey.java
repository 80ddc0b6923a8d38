package com.valsalin.cus.model.dto.customer.oa;

import lombok.Data;

/**
 * 客户审批明细表头
 */
@Data
public class CustomerApprovalTableKey {
}
