/*
 * Holds the filters for a customer–salesman lookup: customer code and name, one salesman id, and
 * lists of brand ids and default flags.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.cus.model.dto.param.PageParam;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok adds accessors; any paging fields come from PageParam.
 */
@Data
public class CustomerSalesmanQueryDto extends PageParam implements Serializable {
	/**
	 * 公司编码
	 */
	private String cusCustomerCode;

	/**
	 * 公司名称
	 */
	private String cusCustomerName;

	/**
	 * 所属品牌id
	 */
	private List<Long> psBrandIds;

	/**
	 * 业务员id
	 */
	private Long mdmSalesmanId;

	/**
	 * 是否默认{Y:是，N:否}
	 */
	private List<String> isDefault;

}
