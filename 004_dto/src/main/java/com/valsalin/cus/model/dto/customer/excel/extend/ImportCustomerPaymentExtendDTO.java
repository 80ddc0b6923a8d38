/*
 * Adds settlement account fields to the shared import row; Lombok generates accessors and
 * superclass-aware equals and hashCode.
 */
package com.valsalin.cus.model.dto.customer.excel.extend;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerBaseExcelDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <pre>
 * 功能描述:导入客户结算账户 Excel表格
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerPaymentExtendDTO extends ImportCustomerBaseExcelDTO implements Serializable {
	private static final long serialVersionUID = -6699667108359833542L;

	private Long cusCustomerId;

	/**
	 * Both type fields are boxed Integers and stay null when unset.
	 */
	private Integer paymentType;

	private Integer payerIdentity;
}
