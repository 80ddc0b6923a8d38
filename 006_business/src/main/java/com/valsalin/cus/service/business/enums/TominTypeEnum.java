/*
 * Two Integer-coded kinds, phone (1) and address (2), with lookups between code and label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum TominTypeEnum {
    PHONE(1, "电话"),
    ADDRESS(2, "地址"),
    ;

    private String desc;

    private Integer code;

    TominTypeEnum(Integer code, String desc) {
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
     * Integer.equals compares values, so any boxed 1 finds the phone label; null or any other
     * number gives null.
     */
    public static String getDescByCode(@NotBlank Integer code) {
        for (TominTypeEnum ruleEnum : TominTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code)) return ruleEnum.getDesc();
        }
        return null;
    }

    /**
     * An exact label match returns the Integer code; any other text returns null.
     */
    public static Integer getCodeByDesc(@NotBlank String desc) {
        for (TominTypeEnum ruleEnum : TominTypeEnum.values()) {
            if (ruleEnum.getDesc().equals(desc)) return ruleEnum.getCode();
        }
        return null;
    }
}
