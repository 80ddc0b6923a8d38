/*
 * Carries one certification request that applies to a list of customer ids: the subject type,
 * company and certifying organization, ID card image paths, the certified person's details, ID
 * validity and a mobile number. Bean Validation requires the id list to be non-null with at least
 * one element, and requires the subject type, both card images, person type, name, ID number and
 * long-term flag to be non-blank. All other fields, including both validity dates, carry no
 * constraint.
 */
package com.valsalin.cus.model.dto.customer.certification;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CusCertificationInfoDTO{

    /**
     * id
     */
    private Long id;

    /**
     * 客户id
     */
    @NotNull(message = "客户id不能为空")
    @Size(min = 1, message = "客户id不能为空")
    private List<Long> cusCustomerIdList;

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
     * 认证企业名称
     */
    private String companyName;

    /**
     * 认证机构
     */
    private String organization;

    /**
     * 认证机构图片地址
     */
    private String organizationPath;

    /**
     * 认证身份证正面图地址
     */
    @NotBlank(message = "身份证正面图不能为空")
    private String headPhotoPath;

    /**
     * 认证身份证反面图地址
     */
    @NotBlank(message = "身份证反面图不能为空")
    private String backgroundIdCardPath;

    /**
     * 认证人员类型
     */
    @NotBlank(message = "个人类型不能为空")
    private String personType;

    /**
     * 认证法人姓名
     */
    @NotBlank(message = "认证姓名不能为空")
    private String personName;

    /**
     * 认证身份信息
     */
    @NotBlank(message = "身份证号不能为空")
    private String idCard;

    /**
     * 是否长期有效
     */
    @NotBlank(message = "身份证是否长期有效不能为空")
    private String isLongTerm;

    /**
     * 有效期开始时间
     */
    private Date idCardStartDate;

    /**
     * 有效期截止时间
     */
    private Date idCardExpiresDate;

    /**
     * 手机号
     */
    private String mobile;
}
