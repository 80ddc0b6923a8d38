/*
 * Maps one changed column from a customer modification approval: which table, row and column
 * changed, and the value before and after.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 各字段的修改更新记录（客户修改审批单），字段同 CusModifyColumnRecordDTO
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_modify_column_record")
public class CusModifyColumnRecord extends BaseDo {

	/**
	 * 审核流程单据ID、NO
	 */
	private Long customerApprovalId;
	private String customerApprovalNo;
	/**
	 * 业务表名、业务表主键
	 */
	private String tableName;
	private Long businessId;
	/**
	 * 业务表字段列名、字段名称
	 */
	private String columnName;
	private String tableLabelName;
	/**
	 * 字典的ColumnName
	 */
	private String dictValue;
	/**
	 * 修改前/后的值，及传给mins的ID（有值传ID，没值传值）
	 */
	private String oldValue;
	/**
	 * oldValue and value each have a companion Tomin column, and all four are plain Strings.
	 */
	private String oldValueTomin;
	private String value;
	private String valueTomin;
}
