package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.util.Date;

/**
 * Certification record for a customer, covering personal identity, company, bank, audit and
 * cancellation details in one row. Lombok generates accessors, equals, hashCode and toString.
 * Because callSuper defaults to false, equals and hashCode compare only the fields declared here
 * and ignore anything inherited from BaseDo. Some dates are Date and others (ID card, audit, bank
 * dates) are String, so parsing and formatting differ by field.
 */
@Data
public class CusCertificationInfo extends BaseDo {

  /**
   * Changing this value makes instances serialized under the old value fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /** 编码 */
  private String code;
  /** 认证方式 */
  private String certificationMethod;
  /** 认证状态 */
  private String certificationStatus;
  /** 主体概述 */
  private String subjectType;
  /** 客户类型 */
  private String clientType;
  /** 认证成功日期 */
  private Date certificationSuccessTime;
  /** 认证审核人 */
  private String checkUserName;
  /** 认证审核人 */
  private Long checkUserId;
  /** 备注 */
  private String remark;
  /** 人脸识别 */
  @EnDecryptField
  private String headPhotoPath;
  /** 身份证头像面 */
  @EnDecryptField
  private String backgroundIdCardPath;
  /** 人脸识别 */
  private String headPhotoOssPath;
  /** 身份证头像面 */
  private String backgroundIdCardOssPath;
  /** 人员类型 */
  private String personType;
  /** 人员姓名 */
  private String personName;
  /** 身份证号 */
  @EnDecryptField
  private String idCard;
  /** 身份证是否长期 */
  private String isLongTerm;
  /** 身份证开始时间 */
  private String idCardStartDate;
  /** 身份证结束时间 */
  private String idCardExpiresDate;
  /** 手机号 */
  @EnDecryptField
  private String mobile;
  /** 证件类型 */
  private String certType;
  /** 认证类型 */
  private String personVerifyType;
  /** 认证失败原因 */
  private String auditFailReason;
  /** 民族 */
  private String fork;
  /** 出生时间 */
  private String birthday;
  /** 性别 */
  private String sex;
  /** 身份证签发机关 */
  private String issueAuthority;
  /** 地址 */
  @EnDecryptField
  private String address;
  /** 银行编号 */
  private String bankCardNo;
  /** 法大大客户ID */
  private String fddCustomerId;
  /** 流程流水号 */
  private String transactionNo;
  /** 核身信息查询的异步回调链接 */
  @EnDecryptField
  private String verifyUrl;
  /** 关联流水号 */
  private String relatedTransactionNo;
  /** 认证类型 */
  private String companyVerifyType;
  /** 公司名称 */
  private String companyName;
  /** 统一社会信用代码 */
  private String organization;
  /** 公司地址 */
  private String organizationPath;
  /** 信用代码OSS */
  private String organizationOssPath;
  /** 公司法人 */
  private String legalName;
  /** 公司法人身份证号 */
  @EnDecryptField
  private String legal;
  /** 注册登记表OSS */
  private String regFormPath;
  /** 联系人开户审核状态 */
  private String personStatus;
  /** 联系人审核状态 */
  private String certStatus;
  /** 公司开户审核状态 */
  private String companyStatus;
  /** 审核数据返回时间 */
  private String auditorTime;
  /** 是否经纪人 */
  private String hasagent;
  /** 公司邮箱 */
  private String companyEmail;
  /** 公司类型 */
  private String organizationType;
  /** 银行名 */
  private String bankName;
  /** 支行名 */
  private String bankDetailName;
  /** 支行号 */
  private String branchBankCode;
  /** 开户行状态 */
  private String bankStatus;
  /** 进入银行日期 */
  private String bankEnterTime;
  /** 注销日期 */
  private Date cancelTime;
  /** 注销人 */
  private String cancelUserName;
  /** 注销人id */
  private Long cancelUserId;
  /** 注销原因 */
  private String cancelReason;
  /** 微信对应id */
  private String openId;
  /** 审核人 */
  private Long examineUserId;
  /** 审核人 */
  private String examineUserName;
  /** 审核日期 */
  private Date examineTime;
}
