/*
 * Maps string codes "1" to "3" to the platform recorded as a customer's source, with getDescByCode
 * turning a stored code back into its label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerSourcePlatformEnum {
    PC("1", "PC端"),
    MINI_APP("2", "小程序端"),
    BACKGROUND("3", "管理后台");

    private final String desc;
    private final String code;

    CustomerSourcePlatformEnum(String code, String desc){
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
     * Returns null for any code outside "1" to "3", such as "0" or "4", and for null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (CustomerSourcePlatformEnum ruleEnum : CustomerSourcePlatformEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }
}
