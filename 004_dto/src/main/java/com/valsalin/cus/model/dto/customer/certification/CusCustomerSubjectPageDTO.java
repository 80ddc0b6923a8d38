/*
 * One row of a customer subject page: the subject's identity and certification details, audit
 * fields and the customers linked to it.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 客户主体分页结果（字段同 CusCustomerSubject）
 */
@Data
public class CusCustomerSubjectPageDTO {

    private Long id;

    private String code;

    /** 主体名称 */
    private String name;

    private String subjectType;

    private String certificationMethod;

    private String status;

    private String companyName;

    private String organization;

    private String legalName;

    private String personName;

    private String idCard;

    /**
     * isLongTerm and both ID-card dates are Strings, so no date parsing happens in this class.
     */
    private String isLongTerm;

    private String idCardStartDate;

    private String idCardExpiresDate;

    private String mobile;

    private String createUserName;

    private Date createTime;

    private String updateUserName;

    private Date updateTime;

    /** 关联客户 */
    private List<CusCustomerDTO> cusCustomerList;
}
