/*
 * Names the three platforms an application may be submitted from, codes "1" to "3", and looks up a
 * platform's label from its code.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/** 申请来源平台*/
public enum ApplySourcePlatformEnum {
    PC("1", "PC端"),
    MINI_APP("2", "小程序端"),
    BACKGROUND("3", "管理后台");

    private final String desc;
    private final String code;

    ApplySourcePlatformEnum(String code, String desc) {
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
     * 根据编码获取描述信息.
     *
     * @param code
     * @return java.lang.String
     * @Title: getDescByCode
     */
    public static String getDescByCode(@NotBlank String code) {
        // The match is exact and case-sensitive, so "2" resolves to the mini-program label.
        for (ApplySourcePlatformEnum roleEnum : ApplySourcePlatformEnum.values()) {
            if (roleEnum.getCode().equals(code) ) {
                return roleEnum.getDesc();
            }
        }
        // Null, "0" or any code beyond "3" ends here as null, so callers must check before using
        // the label.
        return null;
    }

}
