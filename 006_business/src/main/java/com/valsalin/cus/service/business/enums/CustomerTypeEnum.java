/*
 * Maps integer codes 1 to 3 to customer-type labels, which getDescByCode looks up.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerTypeEnum {
    PERSONAL(1, "个人"),
    COMPANY(2, "企业"),
    INDIVIDUAL_BUSINESS(3, "个体工商户");

    private String desc;
    private Integer code;
    CustomerTypeEnum(Integer code, String desc){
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
     * Integer.equals compares values, so getDescByCode(2) returns COMPANY's label even for a
     * separately boxed Integer; null or 4 returns null.
     */
    public static String getDescByCode(@NotBlank Integer code) {
        for (CustomerTypeEnum ruleEnum : CustomerTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }
}
