/*
 * Maps store-type codes "S1" to "S12" to store-type labels, and getDescByCode resolves a code back
 * to its label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerStoreTypeEnum {
    STORE_TYPE_1("S1", "传统运营"),
    STORE_TYPE_2("S2", "微博引流"),
    STORE_TYPE_3("S3", "私域"),
    STORE_TYPE_4("S4", "直播带货"),
    STORE_TYPE_5("S5", "社群"),
    STORE_TYPE_6("S6", "社区团长"),
    STORE_TYPE_7("S7", "公众号"),
    STORE_TYPE_8("S8", "快团团"),
    STORE_TYPE_9("S9", "群接龙"),
    STORE_TYPE_10("S10", "社交电商"),
    STORE_TYPE_11("S11", "淘系客户"),
    STORE_TYPE_12("S12", "线下客户"),
    ;
    private final String desc;
    private final String code;

    CustomerStoreTypeEnum(String code, String desc) {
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
     * Matching is exact, so "S1" does not match "S10" or "s1"; an unknown or null code returns
     * null after all twelve constants have been checked.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (CustomerStoreTypeEnum item : CustomerStoreTypeEnum.values()) {
            if (item.getCode().equals(code)) {
                return item.getDesc();
            }
        }
        return null;
    }
}
