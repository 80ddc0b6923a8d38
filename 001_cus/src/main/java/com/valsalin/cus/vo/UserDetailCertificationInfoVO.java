package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 用户详情-认证信息
 */
@Data
public class UserDetailCertificationInfoVO {

    /**
     * 姓名
     */
    private String personName;
    /**
     * 身份证
     */
    private String idCard;
    /**
     * 脱敏后的身份证号
     */
    private String sensitiveIdCard;

    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 社会统一信用代码
     */
    private String organization;
    /**
     * 脱敏后的信用代码
     */
    private String sensitiveOrganization;

}
