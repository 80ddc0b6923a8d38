/*
 * Activation states of a salesman change, running from not yet in effect ("1") through in effect
 * and expired to replaced by a newer link ("4").
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * @description: SalesmanChangeActivateStatusEnum
 **/
public enum SalesmanChangeActivateStatusEnum {
    UNACTIVATED("1","未生效"),
    ACTIVATED("2","生效中"),
    DEACTIVATED("3","已失效"),
    REPLACED("4","被新关联替换");

    private final String desc;
    private final String code;

    /**
     * The second parameter is the label; every constant passes the code first.
     */
    SalesmanChangeActivateStatusEnum(String code, String des) {
        this.desc = des;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact code match, so "3" gives the expired label; an unknown or null code gives null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (SalesmanChangeActivateStatusEnum activateEnum : SalesmanChangeActivateStatusEnum.values()) {
            if (activateEnum.getCode().equals(code)) return activateEnum.getDesc();
        }
        return null;
    }
}
