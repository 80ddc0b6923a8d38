/*
 * Lists platform credit levels from no credit up to three hearts, keyed by camel-case string
 * codes. Lookups by code or by label fall back to null when nothing matches.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

import java.util.Arrays;

/**
 * 平台信用等级--平台信用等级
 *
 */
public enum PlatformCreditLevelEnum {
    /**
     * Code lookups are case-sensitive, so this level is found only by "NoCredit" with a capital N.
     */
    NO_CREDIT("NoCredit", "无信用"),
    ONE_STAR("oneStar", "1心"),
    TWO_STAR("twoStar", "2心"),
    THREE_STAR("threeStar", "3心"),
    ;

    private final String code;
    private final String desc;

    /**
     * Linear scan with an exact code match; a null code matches nothing and returns null.
     */
    public static PlatformCreditLevelEnum getEnum(String code) {
        for (PlatformCreditLevelEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Matches the label ignoring case and returns the first hit, or null.
     */
    public static PlatformCreditLevelEnum getByDesc(String desc) {
        return Arrays.stream(PlatformCreditLevelEnum.values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public static String getDescByCode(@NotBlank String code) {
        for (PlatformCreditLevelEnum ruleEnum : PlatformCreditLevelEnum.values()) {
            if (ruleEnum.getCode().equals(code)) return ruleEnum.getDesc();
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    PlatformCreditLevelEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
