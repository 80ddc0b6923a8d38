/*
 * Carries one customer's order-configuration detail row: the customer, the product at SPU and SKU
 * level with barcode, unit and spec value, its brand, the start and end of the window in which it
 * may be ordered, and a text field for an import error message.
 */
package com.valsalin.cus.vo.customer;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields, so two
 * instances with equal field values compare equal.
 */
@Data
public class CusCustomerOrderConfigurationDetailsVO implements Serializable {

	/**
	 * 主键id
	 */
	private Long id;
	/**
	 * 订货关系配置表业务ID
	 */
	private Long cusCustomerOrderConfigurationDetailsId;
	/**
	 * 客户id
	 */
	private Long cusCustomerId;
	/**
	 * 商品主表id
	 */
	private Long psSpuId;
	/**
	 * 商品code
	 */
	private String psSpuCode;
	/**
	 * 商品名称
	 */
	private String psSpuName;
	/**
	 * 商品skuId
	 */
	private Long psSkuId;
	/**
	 * 商品sku编码
	 */
	private String psSkuCode;
	/**
	 * 商品sku名称
	 */
	private String psSkuName;
	/**
	 * 商品条码
	 */
	private String psBarCode;
	/**
	 * 商品单位
	 */
	private String psUnit;
	/**
	 * 商品规格值
	 */
	private String psSkuSpecValue;
	/**
	 * 品牌id
	 */
	private Long psBrandId;
	/**
	 * 品牌Code
	 */
	private String psBrandCode;
	/**
	 * 品牌名称
	 */
	private String psBrandName;
	/**
	 * 可下单开始时间
	 */
	private Date orderConfigStartTime;
	/**
	 * 可下单结束时间
	 */
	private Date orderConfigEndTime;

	/** 导入错误信息 */
	private String errorMsg;
}
