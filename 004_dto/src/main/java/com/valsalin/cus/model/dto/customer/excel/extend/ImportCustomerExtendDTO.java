/*
 * Adds customer-level fields to the shared import row; generated equals and hashCode cover these
 * fields plus the inherited ones.
 */
package com.valsalin.cus.model.dto.customer.excel.extend;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerBaseExcelDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <pre>
 * 功能描述:导入客户 Excel表格
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerExtendDTO extends ImportCustomerBaseExcelDTO implements Serializable {
	private static final long serialVersionUID = 9188069193060937695L;
	private Integer customerType;

	private Long mdmDepartmentId;
	private Long provinceId;
	private Long cityId;

	private String authenticationHashPhone;
	private String authenticationTominPhone;

	/**
	 * settleType is a String, unlike the Integer customerType, so its value is kept as text.
	 */
	private String settleType;

}
