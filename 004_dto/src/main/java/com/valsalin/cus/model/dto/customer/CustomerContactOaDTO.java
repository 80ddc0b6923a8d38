package com.valsalin.cus.model.dto.customer;

import lombok.Builder;
import lombok.Data;

/**
 * OA  对接 客户联系人信息
 */
@Data
@Builder
public class CustomerContactOaDTO {

  /** 人员姓名 */
  private String contactName;
  /** 人员联系方式 */
  private String contactPhone;
  /** 微信号 */
  private String wechatNo;
  /** 邮箱 */
  private String email;
  /** 岗位 */
  private String position;
  /** 是否默认联系人 */
  private String isDefault;
}
