/*
 * Enumerates the operations that can trigger a customer save event, each with a code string and a
 * description.
 */
package com.valsalin.cus.service.business.event.enums;

/**
 * 保存客户事件源.
 */
public enum SaveCustomerEventSource {

  /** 客户申请通过生成客户资料 */
  GENERAL_CUSTOMER("GENERAL_CUSTOMER", "客户申请通过生成客户资料"),

  /** 更新客户资料 */
  UPDATE_CUSTOMER("UPDATE_CUSTOMER", "更新客户资料"),

  /** 启用客户资料 */
  ENABLE_CUSTOMER("ENABLE_CUSTOMER", "启用客户资料"),

  /** 停用客户资料 */
  DISABLE_CUSTOMER("DISABLE_CUSTOMER", "停用客户资料"),

  /** 通过客户实名认证 */
  PASS_CUSTOMER_CERTIFICATION("PASS_CUSTOMER_CERTIFICATION", "通过客户实名认证"),

  /** 作废客户实名认证记录 */
  VOID_CUSTOMER_CERTIFICATION("VOID_CUSTOMER_CERTIFICATION", "作废客户实名认证记录"),

  /** 未知 */
  UNKNOWN("UNKNOWN", "未知"),
  /**
   * The lone semicolon ends the constant list so the fields and constructor can follow.
   */
  ;

  /**
   * Every code equals its constant's own name, so getCode() returns the same text as name().
   */
  private final String code;
  private final String desc;

  SaveCustomerEventSource(String code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  public String getCode() {
    return code;
  }

  public String getDesc() {
    return desc;
  }
}
