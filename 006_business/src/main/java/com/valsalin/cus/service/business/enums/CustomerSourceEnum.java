/*
 * Maps string codes "1" and "2" to customer-source labels, which getDescByCode looks up.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerSourceEnum {
    CUSTOMER_REGISTER("1", "客户注册"),
    BACKGROUND_ADDITIONS("2", "后台新增");

    private final String desc;
    private final String code;

    CustomerSourceEnum(String code, String desc){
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
     * Linear scan over two constants; the codes are distinct, so at most one matches, and null or
     * unknown input returns null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (CustomerSourceEnum ruleEnum : CustomerSourceEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }
}
