/*
 * Holds one store's name, sales platform, type, URL or address, and id as strings.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Builder;
import lombok.Data;

/**
 * Build instances through builder(), since there is no no-argument constructor.
 */
@Data
@Builder
public class CustomerStoreOaDTO {
	/**
	 * 店铺名称
	 */
	private String storeName;
	/**
	 * 经销售平台
	 */
	private String channel;
	/**
	 * 店铺类型
	 */
	private String storeType;
	/**
	 * 店铺URL/实体店址
	 */
	private String urlOrAddress;
	/**
	 * 店铺Id
	 */
	private String storeId;



}
