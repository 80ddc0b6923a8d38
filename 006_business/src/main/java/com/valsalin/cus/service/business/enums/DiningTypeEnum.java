/*
 * Maps string codes "1" to "3" to dining-type labels and supports lookup in both directions, from
 * code to label and from label to code.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum DiningTypeEnum {
    ONE("1", "无"),
    TWO("2", "午餐"),
    THREE("3", "晚餐");
    private String desc;
    private String code;
    DiningTypeEnum(String code, String desc){
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }
    public String getCode() {
        return code;
    }

    public static String getDescByCode(@NotBlank String code) {
        for (DiningTypeEnum ruleEnum : DiningTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Reverse lookup needs the exact label text; a label with extra spaces or any other text
     * returns null, and because the labels are distinct, at most one constant matches.
     */
    public static String getCodeByDesc(@NotBlank String desc) {
        for (DiningTypeEnum ruleEnum : DiningTypeEnum.values()) {
            if (ruleEnum.getDesc().equals(desc)) {
                return ruleEnum.getCode();
            }
        }
        return null;
    }
}
