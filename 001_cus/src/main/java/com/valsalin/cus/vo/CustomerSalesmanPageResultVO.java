package com.valsalin.cus.vo;

import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CustomerSalesmanPageResultVO {
  /**
   * ID
   */
  private Long id;
  /**
   * OAID
   */
  private String oaId;
  /**
   * 客户ID
   */
  private Long cusCustomerId;
  /**
   * 客户名称
   */
  private String customerName;

  /**
   * 客户编码
   */
  private String customerCode;

  /**
   * 第三方编码
   */
  private String thirdCustomerCode;

  /**
   * 01:内购客户;02:代理商客户
   */
  private String customerCategory;

  /**
   * 启用禁用 0启用 1禁用 字典status
   */
  private String cusEnableStatus;
  /**
   * 事业部ID
   */
  private Long mdmBusinessDeptId;

  /**
   * 事业部名称
   */
  private String mdmBusinessDeptName;

  /**
   * 当前产品品牌ID
   */
  private Long psBrandId;

  /**
   * 当前产品品牌名称
   */
  private String psBrandName;
  /**
   * 业务员ID
   */
  private Long mdmSalesmanId;

  /**
   * 业务员名称
   */
  private String mdmSalesmanName;

  /**
   * 业务员归属区域
   */
  private String mdmCauseDeptName;

  /**
   * 状态
   */
  private String type;

  /**
   * 状态
   */
  private String typeDesc;
  /**
   * 提交人名称
   */
  private String submitUserName;

  /**
   * 提交时间
   */
  private Date submitTime;

  /**
   * 更新时间
   */
  private Date updateTime;
  /**
   * 是否生效  Y:生效,N:无效
   */
  private String activateStatus;
  /**
   * 是否审批通过  Y:通过,N:未通过
   */
  private String approvalStatus;
  /**
   * 是否审批中  Y:审批,N:未审批
   */
  private String isApproving;

  /**
   * Nested DTO rows for this record. The list is not initialized here, so it stays null until set
   * and readers must handle null.
   */
  private List<CustomerSalesmanDTO> children;

}
