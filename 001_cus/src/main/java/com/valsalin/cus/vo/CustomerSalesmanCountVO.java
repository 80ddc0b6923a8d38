/*
 * Holds four Integer counts, one per approval state shown in the field comments.
 */
package com.valsalin.cus.vo;

import lombok.Data;

/**
 * Lombok generates accessors; unset counts stay null, not zero.
 */
@Data
public class CustomerSalesmanCountVO {

  /**
   * 已生效
   */
  private Integer activated;

  /**
   * 待审批
   */
  private Integer waitApproval;

  /**
   * 审批中
   */
  private Integer approving;

  /**
   * 审批驳回
   */
  private Integer approvalReject;


}
