/*
 * Pairs a sub-table record id with its post-approval status, with Lombok @Data generating
 * accessors.
 */
package com.valsalin.cus.model.dto.customer.approval;

import lombok.Data;

@Data
public class CustomerSubTableApprovalStatusDTO {

    /**
     * 子表id
     */
    private Long subTableId;
    /**
     * 审批后的状态
     */
    private String approvalStatus;
}
