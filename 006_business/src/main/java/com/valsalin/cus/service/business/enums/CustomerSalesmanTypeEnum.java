/*
 * Maps string codes "1" and "2" to salesman types, each carrying a full description and a shorter
 * briefDesc. Two lookups scan the constants in declaration order and return one label or the
 * other, or null for an unmatched code.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerSalesmanTypeEnum {
    DEFAULT("1", "默认业务员", "默认"),
    DESIGNATED_BRAND("2", "指定品牌负责业务员","指定品牌");

    /**
     * Short form kept alongside desc; both are fixed for each constant when it is constructed.
     */
    private final String briefDesc;

    private final String desc;
    private final String code;

    CustomerSalesmanTypeEnum(String code, String desc, String briefDesc){
        this.desc = desc;
        this.code = code;
        this.briefDesc = briefDesc;
    }

    public String getDesc() {
        return desc;
    }
    public String getCode() {
        return code;
    }

    public String getBriefDesc() {
        return briefDesc;
    }

    public static String getDescByCode(@NotBlank String code) {
        for (CustomerSalesmanTypeEnum ruleEnum : CustomerSalesmanTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Same scan as getDescByCode but returns the short label, so "2" gives DESIGNATED_BRAND's
     * briefDesc.
     */
    public static String getBriefDescByCode(@NotBlank String code) {
        for (CustomerSalesmanTypeEnum ruleEnum : CustomerSalesmanTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getBriefDesc();
            }
        }
        return null;
    }
}
