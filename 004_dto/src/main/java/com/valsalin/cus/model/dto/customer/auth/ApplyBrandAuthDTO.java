/*
 * Input for asking that brands be authorized for one store over a date range. Bean Validation
 * requires a store id, a non-empty brand id list and both dates before the data is used.
 */
package com.valsalin.cus.model.dto.customer.auth;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * @Description: 申请品牌授权
 */
@Data
public class ApplyBrandAuthDTO {

	@NotNull(message = "店铺id不能为空")
	private Long cusCustomerStoreId;

	@NotNull(message = "品牌不能为空")
	@Size(min=1,message = "品牌不能为空")
	private List<Long> psBrandIdList;

	/**
	 * Parsed from request text in yyyy-MM-dd form, as endTime is.
	 */
	@NotNull(message = "授权开始时间不能为空")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date startTime;

	@NotNull(message = "授权结束时间不能为空")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date endTime;

	private String remark;

	private List<Long> skuIdList; //sku

	private Long psBrandId;
}
