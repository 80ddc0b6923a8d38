/*
 * Holds one person's real-name verification record: identity card details, photos, audit outcome
 * and contract-signing status, as a Lombok @Data bean with no logic. Status, type and flag fields
 * are String codes listed in their comments, so they must be compared as strings such as "1" and
 * not as numbers.
 */
package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 个人实名认证信息（字段同 CusCertificationPerson）
 */
@Data
public class CertificationPersonVO {

    private Long id;
    private Long cusCustomerId;
    private String cusCustomerCode;
    private String personName;
    private String type;
    private String certType;
    /**
     * Kept as a String, not a Date, so any format check or parsing is left to whoever sets or
     * reads it.
     */
    private String auditorTime;
    private String idCard;
    private String mobile;
    /** 0审核中,1通过,2失败 */
    private String status;
    /** 人工审核:auditor,文件验证:file验证码:code business 接口:net */
    private String verifyType;
    private String auditFailReason;
    private String headPhotoPath;
    private String headPhotoOssPath;
    /** 身份证人像面url */
    private String backgroundIdCardPath;
    /**
     * Pairs with backgroundIdCardPath, as headPhotoOssPath pairs with headPhotoPath; each pair is
     * two separate fields and nothing here keeps them in step.
     */
    private String backgroundIdCardOssPath;
    /**
     * Boxed count, null rather than zero when unset.
     */
    private Integer uploadOssNum;
    private String photoUuid;
    /** 文件路径(详情url) */
    private String gesturesPhotoPath;
    /** 民族 */
    private String fork;
    /** 生日 */
    private String birthday;
    /** 性别、男/女 */
    private String sex;
    /** 起始时间 */
    private String startDate;
    /** 到期时间 */
    private String expiresDate;
    /** 发证机关 */
    private String issueAuthority;
    /** 地址 */
    private String address;
    /** 绑定的银行卡号 */
    private String bankCardNo;
    /** 法大大的客户编码 */
    private String fddCustomerId;
    private String transactionNo;
    /** 如果是微信认证,这里存放返回的微信H5认证的URL */
    private String verifyUrl;
    /** 实名认证结果:1-待实名认证,2-待签章(已实名认证),3-已签章 */
    private String certStatus;
    /** 是否长期有效:0否,1是 */
    private String isLongTerm;
}
