/*
 * Summarises one certification record of a subject: code, subject type, status, success time, and
 * company and person name fields.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

import java.util.Date;

/**
 * 主体的实名认证信息
 */
@Data
public class CusCustomerSubjectInfoDTO {

    /** 实名信息id */
    private Long id;

    private String code;

    private String subjectType;

    private String certificationStatus;

    private Date certificationSuccessTime;

    private String companyName;

    private String personName;
}
