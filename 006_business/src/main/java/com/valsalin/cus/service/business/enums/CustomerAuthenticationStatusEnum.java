/*
 * Holds the integer-coded authentication states of a customer: 1 unauthenticated, 2 authenticated
 * and 3 authentication voided, with a lookup from code to label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerAuthenticationStatusEnum {
    UNAUTHENTICATION(1, "未认证"),
    AUTHENTICATIONED(2, "已认证"),
    AUTHENTICATION_NULLIFY(3, "认证已作废");

    private String desc;
    private Integer code;

    CustomerAuthenticationStatusEnum(Integer code, String desc) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * 根据编码获取描述信息.
     *
     * @param code
     * @return java.lang.String
     * @Title: getDescByCode
     */
    public static String getDescByCode(@NotBlank Integer code) {
        // Compares boxed Integers by value through equals, so any Integer holding 2 matches; null
        // or 0 yields null.
        for (CustomerAuthenticationStatusEnum ruleEnum : CustomerAuthenticationStatusEnum.values()) {
            if (ruleEnum.getCode().equals(code) ) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

}
