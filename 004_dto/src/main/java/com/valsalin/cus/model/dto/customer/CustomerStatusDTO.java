/*
 * Gathers one customer's status values as plain strings, such as authentication, audit, approval,
 * contract signing and activation.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

@Data
public class CustomerStatusDTO {
  private String authenticationStatus;
  private String auditFailReason;
  private String authenticationMethod;
  /**
   * Ids of the customer's certification records; null until set.
   */
  private List<Long> cusCertificationInfoIdList;
  private String approvalStatus;
  private String signContractStatus;
  private String signContractReason;
  private String isActivation;
  private String status;
  private List<String> purchaseModeList;
  private String companyName;
  private String isContractExpire;

  private String customerSpuHabit;
  /**
   * Pairs these statuses with one customer record.
   */
  private Long customerId;
  /** 公司最后操作，0创建 1是提交审核 2是提供签约信息，3是审核签约信息 */
  private Integer customerLastOperate;
  /** 待签约数量 */
  private Long notSignContractCount;
  /** 客户类型 */
  private Integer customerType;
}
