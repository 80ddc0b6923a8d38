/*
 * Plain data holder for a customer's company certification record, with Lombok generating getters,
 * setters, equals, hashCode and toString; it has no logic of its own.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

@Data
public class CertificationCompanyDTO {

    private Long Id;

    /**
     * Only this field is validated: a bean validator rejects a null customer id with this message.
     */
    @NotNull(message = "客户id不能为空")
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

    /**
     * Times here are plain strings, so no date parsing or format check happens in this class.
     */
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
     * Unlike the other status fields, this one is an Integer and may be null.
     */
    private Integer certResultStatus;

    private String passTime;


}
