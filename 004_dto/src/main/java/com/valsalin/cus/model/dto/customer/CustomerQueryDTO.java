/*
 * Holds customer attributes as a plain data object with no logic of its own: identity, department,
 * region, certification documents, status flags and contact details. Coded fields such as
 * customerType, authenticationStatus and enableStatus are raw Integers, so nothing here checks
 * that a value is one of the listed codes. Most IDs are Long, but psBrandId and mdmSalesmanId are
 * Strings.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * Lombok generates a getter and setter for every field, plus equals, hashCode and toString over
 * all fields, and a constructor with no arguments.
 */
@Data
public class CustomerQueryDTO {

    /**
     * ID
     */
    private Long id;


    /**
     * 第三方编码
     */
    private String thirdCode;


    /**
     * 客户编号
     */
    private String customerCode;


    /**
     * 1-企业客户,2-个人客户,3-其他,4-服务商,5-国民认证s
     */
    private Integer customerType;


    /**
     * 客户名称
     */
    private String customerName;


    /**
     * 部门ID
     */
    private Long mdmDepartmentId;

    /**
     * Holds the department name next to mdmDepartmentId; nothing here keeps the ID and name
     * consistent.
     */
    private String mdmDepartmentName;


    /**
     * 子部门ID
     */
    private Long mdmChildDepartmentId;

    /**
     * Holds the child department name paired with mdmChildDepartmentId, again unchecked.
     */
    private String mdmChildDepartmentName;


    /**
     * 省份id
     */
    private Long provinceId;


    /**
     * 省
     */
    private String province;


    /**
     * 市区id
     */
    private Long cityId;


    /**
     * 市
     */
    private String city;


    /**
     * 真实姓名
     */
    private String realName;


    /**
     * 身份证号码
     */
    private String idCardNo;


    /**
     * 法人姓名
     */
    private String legalPersonName;


    /**
     * 法人身份证号码
     */
    private String legalPersonIdCardNo;


    /**
     * 身份证正面地址
     */
    private String idCardFrontUrl;


    /**
     * 身份证反面地址
     */
    private String idCardBackUrl;


    /**
     * 营业执照
     */
    private String businessLicenseUrl;


    /**
     * 联系方式
     */
    private String authenticationPhone;


    /**
     * 认证状态:1-未认证,2-已认证
     */
    private Integer authenticationStatus;


    /**
     * 启用状态:1-启用,2-禁用
     */
    private Integer enableStatus;


    /**
     * 企业类型字典值
     */
    private String customerCategory;


    /**
     * 统一社会信用代码
     */
    private String unifiedSocialCreditCode;


    /**
     * 联系人
     */
    private String contactName;


    /**
     * 联系人电话
     */
    private String contactPhone;


    /**
     * 品牌ID
     */
    private String psBrandId;

    /**
     * 业务员ID
     */
    private String mdmSalesmanId;

}
