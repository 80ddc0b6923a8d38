/*
 * Purpose types keyed "1" to "3": re-promoting old products, buying in new products, and special
 * events. Lookups run in both directions between code and label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum PurposeTypeEnum {
    ONE("1", "老品复推"),
    TWO("2", "新品买进"),
    THREE("3", "专场活动"),
    ;

    private String desc;

    private String code;

    PurposeTypeEnum(String code, String desc) {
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
     * Returns null for an unknown or null code.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (PurposeTypeEnum ruleEnum : PurposeTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code)) return ruleEnum.getDesc();
        }
        return null;
    }

    /**
     * Reverse lookup matches the label exactly, so the special-event label gives "3" and any other
     * text gives null.
     */
    public static String getCodeByDesc(@NotBlank String desc) {
        for (PurposeTypeEnum ruleEnum : PurposeTypeEnum.values()) {
            if (ruleEnum.getDesc().equals(desc)) return ruleEnum.getCode();
        }
        return null;
    }
}
