/*
 * Adds invoice fields to the shared import row, with Lombok accessors and equality that includes
 * the superclass fields.
 */
package com.valsalin.cus.model.dto.customer.excel.extend;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerBaseExcelDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <pre>
 * 功能描述:导入客户发票信息 Excel表格
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerInvoiceExtendDTO extends ImportCustomerBaseExcelDTO implements Serializable {
	private static final long serialVersionUID = -4637022137589880804L;

	private Integer invoiceType;

	private Integer invoiceTitleType;

	/**
	 * The receiver phone is held in two string fields, as in the address import.
	 */
	private String receiverHashPhone;
	private String receiverTominPhone;

	private Integer isDefault;

}
