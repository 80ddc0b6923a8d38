/*
 * Holds one company real-name verification record as a plain Lombok @Data bean, so each field gets
 * a getter and setter and takes part in equals, hashCode and toString. It has no logic of its own
 * and is one of the two records CertificationVO carries.
 */
package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 企业实名认证信息（字段同 CusCertificationCompany / CertificationCompanyDTO）
 */
@Data
public class CertificationCompanyVO {

    private Long id;
    private Long cusCustomerId;
    private String cusCustomerCode;
    private String relatedTransactionNo;
    private String verifyType;
    private String companyName;
    private String organization;
    private String organizationPath;
    private String legalName;
    private String legal;
    private String regFormPath;
    private String status;
    private String auditFailReason;
    private String auditorTime;
    private String hasagent;
    private String companyEmail;
    private String organizationType;
    private String bankName;
    private String bankDetailName;
    private String bankCardNo;
    private String branchBankCode;
    private String bankStatus;
    private String bankEnterTime;
    private String fddCustomerId;
    private String transactionNo;
    private String verifyUrl;
    private String certStatus;
    /**
     * An Integer, unlike the String certStatus above it, so it reads null until set and cannot be
     * matched against a string code.
     */
    private Integer certResultStatus;
    private String passTime;
    /** 营业执照oss路径 */
    private String organizationPathOss;
    /**
     * A boxed count, so it is null rather than zero when never set.
     */
    private Integer uploadOssNum;
}
