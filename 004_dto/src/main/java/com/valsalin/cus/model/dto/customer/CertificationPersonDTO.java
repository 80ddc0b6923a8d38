package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, including idCard,
 * mobile and bankCardNo. The field Id gets the accessors getId and setId. Only cusCustomerId has a
 * constraint, and it is checked only when Bean Validation runs on this object. Every other field
 * may be null. Dates and times are plain strings with no format checked.
 */
@Data
public class CertificationPersonDTO  {

    /**
     * 主键
     */
    private Long Id;

    /**
     * 客户id
     */
    @NotNull(message = "客户id不能为空")
    private Long cusCustomerId;

    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * 认证人名称
     */
    private String personName;

    /**
     * 证件类型，枚举：身份证（ID）/统一社会信用码（ORG）
     */
    private String type;

    /**
     * 认证人类型 -0默认 FR  LP STUH EPON IDENT   FR 法人/负责人 LG 经办人 STUH 股东 EPON 主要管理人员 IDENT 促销员
     */
    private String certType;

    /**
     * 认证时间
     */
    private String auditorTime;

    /**
     * 证件号码
     */
    private String idCard;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 认证结果 :D出错 Q进行中  P通过  R失败
     */
    private String status;

    /**
     * 认证方式
     */
    private String verifyType;

    /**
     * 认证失败原因
     */
    private String auditFailReason;

    /**
     * 人脸头像
     */
    private String headPhotoPath;

    /**
     * 户口簿
     */
    private String backgroundIdCardPath;

    /**
     * 人脸识别照片名称
     */
    private String photoUuid;

    /**
     * 手持身份证上传
     */
    private String gesturesPhotoPath;

    /**
     * 民族
     */
    private String fork;

    /**
     * 身份证照片出生体年月日
     */
    private String birthday;

    /**
     * 身份证照片用户性别
     */
    private String sex;

    /**
     * 身份证照片起始日期(有效期)
     */
    private String startDate;

    /**
     * 身份证照片结束日期(有效期)
     */
    private String expiresDate;

    /**
     * 签发机关
     */
    private String issueAuthority;

    /**
     * 住址
     */
    private String address;

    /**
     * 银行卡号
     */
    private String bankCardNo;

    /**
     * 法大大客户Id(认证商产生)
     */
    private String fddCustomerId;

    /**
     * 交易流水号
     */
    private String transactionNo;

    /**
     * 认证结果证书链接
     */
    private String verifyUrl;

    /**
     * 个人认证状态
     */
    private String certStatus;

    /**
     * 提交结果: 0待提交, 1成功，2失败
     */
    private Integer certResultStatus;

    /**
     * 身份证是否长期有效 （0无；1有；）
     */
    private String isLongTerm;

    /**
     * 自动审核时间
     */
    private String passTime;

}
