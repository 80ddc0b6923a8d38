/*
 * Carries customer filter values as plain nullable fields. Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, and no field has a default, so every field starts as
 * null and an unset filter stays null.
 */
package com.valsalin.cus.model.dto.customer;

import java.util.List;

import lombok.Data;

/**
 * <p><b>description:</b>详细查询条件，包括经销商或末端</p>
 */
@Data
public class CustomerQueryInfoDTO {

	private Long id;

	/**
	 * 经销商或末端的customer_id
	 */
	private Long cusCustomerId;

	/**
	 * 查询条件：当前系统用户id
	 */
	private Long userId;

	/**
	 * 经销商或末端的customer_id,list(in)
	 */
	private List<Long> cusCustomerIds;

	/**
	 * 经销商或末端的customer_id,list(in)
	 */
	private List<Long> customerIdList;

	/**
	 * 经销商或末端：1:末端,2:经销商,3:其它
	 */
	private Integer cusCustomerType;

	/**
	 * 经销商或末端的客户类型: 10,FX: 个人, 20,WS: 连锁门店, 25,DMD: 平台门店, 30,YYZZ: 单体门店, 40,GS: 公司, 50,GGYL: 公立医疗
	 */
	private String customerKind;

	/**
	 * 经销商或末端的编码
	 */
	private String cusCustomerCode;

	/**
	 * 经销商或末端的编码 list(in)
	 */
	private List<String> customerCodeList;

	/**
	 * 经销商或末端的名称
	 */
	private String cusCustomerName;

	/**
	 * 经销商或末端三方CODE
	 */
	private String cusThirdCode;

	/**
	 * 所属一级部门
	 */
	private Long mdmDepartmentId;
	/**
	 * The list fields and the NotIn list sit beside the single department id, so one object can
	 * carry an exact id, a set of ids and a set of ids to exclude at the same time.
	 */
	private List<Long> mdmDepartmentIdList;
	private List<Long> mdmDepartmentIdListNotIn;
	private String mdmDepartmentName;

	/**
	 * 所属二级部门
	 */
	private Long mdmChildDepartmentId;
	private List<Long> mdmChildDepartmentIdList;
	private List<Long> mdmChildDepartmentIdListNotIn;
	private String mdmChildDepartmentName;

	/**
	 * 省
	 */
	private Long cusProvinceId;
	private String cusProvince;

	/**
	 * 市
	 */
	private Long cusCityId;
	private String cusCity;
	private String cusRealName;
	/**
	 * 经销商或末端的身份证号
	 */
	private String cusIdCardNo;
	private String cusLegalPersonName;
	private String cusLegalPersonIdCardNo;
	private String cusAuthenticationPhone;
	private Integer cusAuthenticationStatus;
	private Integer cusEnableStatus;
	/**
	 * Both the single status and the status list can be set together, since nothing here makes
	 * them exclusive.
	 */
	private List<Integer> cusEnableStatusList;

	/**
	 * 企业类型:除了自然人和公司其它的
	 */
	private String cusCustomerCategory;

	/**
	 * 统一社会信用代码
	 */
	private String cusUnifiedSocialCreditCode;

	/**
	 * 关联业务员ID
	 */
	private Long mdmSalesmanId;
	private List<Long> salesmanIdList;
	private List<Long> psBrandIdList;
	private String psBrandName;
	private List<String> psBrandNameList;
	/**
	 * The generated equals and hashCode compare these arrays by content. The setters keep the
	 * caller's array without copying it.
	 */
	private String[] customerNameLike;
	private String[] customerNameEq;
	private String[] customerCodeLike;
	private String[] customerCodeEq;
	private String isShowDeactivatedSalesman;
	private String thirdCustomerCode;
	private String mdmPlatformCode;
	private Long mdmPlatformId;
	private String isHasStore;

	/**
	 * 是否代发货平台
	 */
	private String isDropShipping;

	/**
	 * CUS_COMPANY_AUTH经销商，CUS_PLATFORM_AUTH末端
	 */
	private String type;

	/**
	 * 是否查询末端标签数据
	 */
	private Boolean isQueryCustomerTag;

	/**
	 * Like every list here, this is stored by reference, so later changes to the caller's list
	 * show through this object.
	 */
	private List<Long> psTagIds;

	/**
	 * 币种
	 */
	private String currency;

}
