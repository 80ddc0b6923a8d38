/*
 * Customer type codes: "1" for key customers and "2" for regular ones. Lookups go from code to
 * label and from label to code.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * @desscription 客户类型
 */
public enum RetrurnCustomerTypeEnum {
    ONE("1", "重点"),
    TWO("2", "常规")
    ;

    private String desc;
    private String code;

    RetrurnCustomerTypeEnum(String code, String desc) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact code match; an unknown or null code returns null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (RetrurnCustomerTypeEnum ruleEnum : RetrurnCustomerTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code)) return ruleEnum.getDesc();
        }
        return null;
    }

    /**
     * Exact label comparison, so the regular-customer label returns "2" and any other text returns
     * null.
     */
    public static String getCodeByDesc(@NotBlank String desc) {
        for (RetrurnCustomerTypeEnum ruleEnum : RetrurnCustomerTypeEnum.values()) {
            if (ruleEnum.getDesc().equals(desc)) return ruleEnum.getCode();
        }
        return null;
    }
}
