/*
 * Adds contact fields to the shared import row; Lombok generates accessors, and equality includes
 * the base class fields.
 */
package com.valsalin.cus.model.dto.customer.excel.extend;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerBaseExcelDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <pre>
 * 功能描述:导入客户联系人 Excel表格
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerContactExtendDTO extends ImportCustomerBaseExcelDTO implements Serializable {
	private static final long serialVersionUID = -4327114234349577271L;
	/**
	 * The customer id is a boxed Long, so it is null until set.
	 */
	private Long cusCustomerId;

	private Integer isDefault;

	private Integer position;

}
