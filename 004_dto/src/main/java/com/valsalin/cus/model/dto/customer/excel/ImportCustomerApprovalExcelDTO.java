/*
 * A flat, serializable holder for one imported customer row, adding its own customer, address,
 * invoicing, platform, related-customer, company and brand fields to those inherited from
 * ImportCustomerExtendDTO. Most values stay as text, while ids are Long, currency and tax are
 * Integer codes, and settlement type is an enum.
 */
package com.valsalin.cus.model.dto.customer.excel;

import com.valsalin.cus.model.dto.customer.excel.extend.ImportCustomerExtendDTO;
import com.valsalin.cus.model.dto.enums.SettleTypeEnum;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * Lombok generates accessors, toString and equals/hashCode; callSuper makes equality also compare
 * inherited fields, so rows differing only there are unequal, while the generated toString still
 * prints only this class's fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImportCustomerApprovalExcelDTO extends ImportCustomerExtendDTO implements Serializable {

	/**
	 * Java serialization checks this value when deserializing, so changing it makes stored
	 * instances fail to load.
	 */
	private static final long serialVersionUID = -6633416717568506441L;

	/**
	 * 客户编码
	 */
	private String customerCode;

	/**
	 * 客户名称
	 */
	private String customerName;

	/**
	 * 所属部门
	 */
	private String mdmDepartmentName;

	/**
	 * 客户类型
	 */
	private String customerTypeStr;

	/**
	 * 所在省份
	 */
	private String province;

	/**
	 * 所在城市
	 */
	private String city;

	/**
	 * 详细地址
	 */
	private String address;

	/**
	 * @see SettleTypeEnum
	 */
	private SettleTypeEnum settleTypeEnum;

	/**
	 * 采购模式
	 */
	private String purchaseMode;

	/**
	 * 是否无痕物流
	 */
	private String isTracelessDelivery;

	/**
	 * 默认开票抬头
	 */
	private String invoiceTitleDefaultRule;

	/**
	 * 默认开票备注
	 */
	private String invoiceRemarkRule;

	/**
	 * 客户账号归属姓名
	 */
	private String customerAccountName;

	/**
	 * 客户账号归属手机号
	 */
	private String customerAccountPhone;

	/**
	 * 第三方系统-客户编码
	 */
	private String thirdCustomerCode;

	/**
	 * 线上平台id
	 */
	private Long mdmPlatformId;

	/**
	 * 线上平台编码
	 */
	private String mdmPlatformCode;

	/**
	 * 线上平台名称
	 */
	private String mdmPlatformName;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 是否有门店
	 */
	private String isHasStore;

	/**
	 * 相关客户Id
	 */
	private Long relatedCustomerId;

	/**
	 * 相关客户名称
	 */
	private String relatedCustomerName;

	/**
	 * 相关客户编码
	 */
	private String relatedCustomerCode;

	/**
	 * 销售公司id
	 */
	private Long mdmCompanyId;

	/**
	 * 销售公司名称
	 */
	private String mdmCompanyName;

	/**
	 * 客户等级
	 */
	private String customerLevel;

	/**
	 * 交易币种
	 */
	private Integer tradeCurrency;

	/**
	 * 交易税率
	 */
	private Integer taxType;

	/**
	 * 销售品牌
	 */
	private String signBrandNameList;

	/**
	 * 销售品牌信息
	 */
	private String signBrandInfo;

}
