/*
 * Maps one company real-name certification record for a customer. It holds the company and
 * legal-person identity, where the licence files are, the audit outcome and the bank details. Only
 * legal and verifyUrl carry @EnDecryptField, and Lombok equality ignores the inherited BaseDo
 * fields.
 */
package com.valsalin.cus.model.entity.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 客户企业实名认证信息（资质证书关联证照），字段同 CertificationCompanyDTO
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cus_certification_company")
public class CusCertificationCompany extends BaseDo {
    /**
     * A fixed version id keeps serialized instances readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private Long cusCustomerId;

    private String cusCustomerCode;

    /** 关联流水号 */
    private String relatedTransactionNo;

    /** 认证类型 */
    private String verifyType;

    private String companyName;

    /** 统一社会信用代码 */
    private String organization;

    /** 营业执照url */
    private String organizationPath;

    /** 营业执照OSS路径 */
    private String organizationPathOss;

    /** 营业执照转存OSS次数 */
    private Integer uploadOssNum;

    /** 公司法人 */
    private String legalName;

    /** 公司法人身份证号 */
    @EnDecryptField
    private String legal;

    /** 注册登记表 */
    private String regFormPath;

    /** 审核状态（4通过） */
    private String status;

    private String auditFailReason;

    /** 审核数据返回时间 yyyy-MM-dd HH:mm:ss */
    private String auditorTime;

    /** 是否经纪人 */
    private String hasagent;

    private String companyEmail;

    private String organizationType;

    private String bankName;

    private String bankDetailName;

    private String bankCardNo;

    private String branchBankCode;

    private String bankStatus;

    /**
     * bankEnterTime, passTime and auditorTime are all Strings, so this class does no date parsing
     * or format check on them.
     */
    private String bankEnterTime;

    /** 法大大客户ID */
    private String fddCustomerId;

    private String transactionNo;

    @EnDecryptField
    private String verifyUrl;

    private String certStatus;

    /**
     * certResultStatus is an Integer, unlike the String certStatus beside it, so compare it with
     * Integer values rather than string codes.
     */
    private Integer certResultStatus;

    private String passTime;
}
