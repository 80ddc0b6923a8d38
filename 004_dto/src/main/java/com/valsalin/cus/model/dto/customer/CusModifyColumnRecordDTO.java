/*
 * Holds one changed column of a business table within a customer approval record: the table,
 * column and label, the new and old values, and the copies of each for mins (an ID when there is
 * one, otherwise the value). It also carries the approval and audit fields. Lombok generates the
 * accessors and toString.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * Equality covers every instance field, id included, so two records of the same change with
 * different ids compare unequal.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class CusModifyColumnRecordDTO {

    /**
     * SerialVersionUID
     */
    private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	private Long id;

	/**
	 * 审核流程单据ID
	 */
	private Long customerApprovalId;

	/**
	 * 审核流程单据NO
	 */
	private String customerApprovalNo;

	/**
	 * 审核流程单据Ids
	 */
	private List<Long> customerApprovalIds;

	/**
	 * 业务表名
	 */
	private String tableName;

	/**
	 * 业务表字段列名
	 */
	private String columnName;

	/**
	 * 业务表字段名称
	 */
	private String tableLabelName;

	/**
	 * 修改后的值
	 */
	private String value;

	/**
	 * 修改后传给mins的ID,有值传ID，没值传值
	 */
	private String valueTomin;

	/**
	 * 字典的ColumnName
	 */
	private String dictValue;

    /**
	 * 修改前的值
	 */
	private String oldValue;

	/**
	 * 修改前传给mins的ID,有值传ID，没值传值
	 */
	private String oldValueTomin;

	/**
	 * 业务表主键
	 */
	private Long businessId;

	/**
	 * 创建人（货傲）
	 */
	private Long createUserId;

	/**
	 * 创建人（货傲）名称
	 */
	private String createUserName;

	/**
	 * 修改人（货傲）
	 */
	private Long updateUserId;

	/**
	 * 修改人（货傲）名称
	 */
	private String updateUserName;

}
