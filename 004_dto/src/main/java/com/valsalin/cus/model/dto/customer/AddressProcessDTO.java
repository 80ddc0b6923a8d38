/*
 * Carries one customer's receiving address: province, city and area IDs, each paired with its
 * name, plus street address, phone and recipient name; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.valsalin.cus.model.dto.customer;

import java.util.Date;

import lombok.Data;

@Data
public class AddressProcessDTO {

	private Long cusAddressInfoId;

	/**
	 * 收货省市区地址ID
	 */
	private Long cusReceiverProvinceId;

	/**
	 * 收货人省市区 省
	 */
	private String receiverProvince;

	/**
	 * 收货省市区地址ID
	 */
	private Long cusReceiverCityId;

	/**
	 * 收货人省市区 -- 市
	 */
	private String receiverCity;

	/**
	 * 收货省市区地址ID
	 */
	private Long cusReceiverAreaId;

	/**
	 * 收货人省市区 -- 区
	 */
	private String receiverArea;

	/**
	 * 收货人地址
	 */
	private String receiverAddress;

	/**
	 * 收货人电话
	 */
	private String receiverPhone;

	/**
	 * 收货人
	 */
	private String receiverName;

	private Long customerId;

	/**
	 * A mutable java.util.Date; the Lombok getter and setter pass the same reference through
	 * without copying it.
	 */
	private Date createTime;
}
