package com.valsalin.cus.vo.auth;

import lombok.Data;

/**
 * 可申请品牌VO
 */
@Data
public class CustomerStoreAuthBrandVO {

	/**
	 * 品牌名称
	 */
	private String brandName;

	/**
	 * 品牌id
	 */
	private Long brandId;

	/**
	 * 店铺编号
	 */
	private String storeCode;

	/**
	 * 店铺链接
	 */
	private String storeLink;

	/**
	 * 店铺名称
	 */
	private String storeName;

	/**
	 * 官网地址
	 */
	private String webUrl;
}
