/*
 * Holds one field's configuration for the customer module; Lombok @Data generates the getters,
 * setters, equals, hashCode and toString, and the class has no logic of its own.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 客户模块字段配置
 */
@Data
public class CustomerColumnConfigDTO {

  /**
   * Static, so Lombok leaves it out of the generated accessors, equals and hashCode.
   */
  private static final long serialVersionUID = 1L;

  /**
   * ID
   */
  private Long id;

  private Long notId;

  /**
   * 表名
   */
  private String tableName;

  /**
   * 表标名
   */
  private String tableLabelName;

  /**
   * 字段名
   */
  private String columnName;

  /**
   * 标签名
   */
  private String labelName;

  /**
   * 字典编码
   */
  private String dictCode;

  /**
   * 是否显示
   */
  private Integer isShow;

  /**
   * 是否审核
   */
  private Integer isAuditing;
}
