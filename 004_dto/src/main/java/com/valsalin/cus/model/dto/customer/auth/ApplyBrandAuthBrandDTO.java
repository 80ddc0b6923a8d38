/*
 * Lombok data holder carrying a brand id, SKU id, brand name and a message.
 */
package com.valsalin.cus.model.dto.customer.auth;

import lombok.Data;

/**
 * 申请品牌授权对象
 */
@Data
public class ApplyBrandAuthBrandDTO {

	private Long psBrandId;

	private Long psSkuId;

	private String psBrandName;

	private String msg;
}
