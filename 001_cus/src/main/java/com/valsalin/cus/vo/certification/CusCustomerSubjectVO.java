/*
 * Holds a customer subject with its identity documents, verification method, status and
 * cancellation details. As a flat Lombok @Data bean it carries both person and company fields;
 * which set gets filled depends on subjectType, and nothing here enforces that. cancelTime and
 * certificationSuccessTime are java.util.Date while the ID card dates are Strings, so the two
 * kinds need different handling.
 */
package com.valsalin.cus.vo.certification;

import lombok.Data;

import java.util.Date;

/**
 * 客户主体（字段同 CusCustomerSubject）
 */
@Data
public class CusCustomerSubjectVO {

    private Long id;
    private String code;
    private String name;
    /** 来源渠道 */
    private Integer source;
    /** 客户主体类型 */
    private String subjectType;
    /** 认证方式 */
    private String certificationMethod;
    /** 状态 */
    private String status;
    /** 作废时间 */
    private Date cancelTime;
    /** 作废人姓名 */
    private String cancelUserName;
    /** 作废人id（用户） */
    private Long cancelUserId;
    /** 作废原因 */
    private String cancelReason;
    /** 备注 */
    private String remark;
    /** 公司名称 */
    private String companyName;
    /** 统一社会信用码 */
    private String organization;
    /** 营业执照路径 */
    private String organizationPath;
    /** 个人类型(1个人，2法人，3代理人) */
    private String personType;
    /** 姓名 */
    private String personName;
    /** 身份证 */
    private String idCard;
    /** 身份证是否长期有效 */
    private String isLongTerm;
    /** 身份证有效期开始日期 */
    private String idCardStartDate;
    /** 身份证有效期结束日期 */
    private String idCardExpiresDate;
    /** 身份证正面路径 */
    private String headPhotoPath;
    /** 身份证反面路径 */
    private String backgroundIdCardPath;
    /** 认证手机号 */
    private String mobile;
    /** 法人姓名 */
    private String legalName;
    /** 联系人手机号 */
    private String contactPhone;
    /** 实名认证成功时间 */
    private Date certificationSuccessTime;
    /** 实名认证人name（用户） */
    private String checkUserName;
    /** 实名认证人id（用户） */
    private Long checkUserId;
}
