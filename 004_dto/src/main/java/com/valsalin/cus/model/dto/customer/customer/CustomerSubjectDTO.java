/*
 * Carries a customer subject's company details, ID card image paths, identity data and ID card
 * validity dates for Bean Validation. The NotBlank rules reject null, empty or whitespace-only
 * values for the subject type, both ID card images and the identity fields. The company fields,
 * dates, mobile and ids are unchecked.
 */
package com.valsalin.cus.model.dto.customer.customer;

import jakarta.validation.constraints.NotBlank;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CustomerSubjectDTO {

    private Long id;

    /**
     * 主体类型
     */
    @NotBlank(message = "主体不能为空")
    private String subjectType;

    /**
     * 备注
     */
    private String remark;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 组织机构号
     */
    private String organization;

    /**
     * 组织机构号-附件
     */
    private String organizationPath;

    /**
     * 身份证正面-附件
     */
    @NotBlank(message = "身份证正面图不能为空")
    private String headPhotoPath;

    /**
     * 身份证反面-附件
     */
    @NotBlank(message = "身份证反面图不能为空")
    private String backgroundIdCardPath;

    /**
     * 认证类型
     */
    @NotBlank(message = "个人类型不能为空")
    private String personType;
    /**
     * 认证姓名
     */
    @NotBlank(message = "认证姓名不能为空")
    private String personName;
    /**
     * 身份证号
     */
    @NotBlank(message = "身份证号不能为空")
    private String idCard;
    /**
     * 身份证是否长期有效
     */
    @NotBlank(message = "身份证是否长期有效不能为空")
    private String isLongTerm;

    /**
     * 身份证有效期限开始日期
     */
    private Date idCardStartDate;

    /**
     * 身份证有效期限日期
     */
    private Date idCardExpiresDate;

    /**
     * This field has no constraint, and neither do isSingle or ids below.
     */
    private String mobile;

    /**
     * A boxed Boolean can be null as well as true or false.
     */
    private Boolean isSingle;

    private List<Long> ids;
}
