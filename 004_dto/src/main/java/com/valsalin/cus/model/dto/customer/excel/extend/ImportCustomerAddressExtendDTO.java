/*
 * Adds address fields to the shared import row; Lombok's generated equals and hashCode also
 * compare the inherited base fields.
 */
package com.valsalin.cus.model.dto.customer.excel.extend;

import com.valsalin.cus.model.dto.customer.excel.ImportCustomerBaseExcelDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 功能描述:导入客户地址 Excel表格
 * </pre>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerAddressExtendDTO extends ImportCustomerBaseExcelDTO {
	private static final long serialVersionUID = -4933801518536913573L;

	private String receiverHashPhone;
	private String receiverTominPhone;

	private Long provinceId;
	private Long cityId;
	private Long areaId;

	/**
	 * isDefault is an Integer, so it stays null when the row leaves it unset.
	 */
	private Integer isDefault;

}
