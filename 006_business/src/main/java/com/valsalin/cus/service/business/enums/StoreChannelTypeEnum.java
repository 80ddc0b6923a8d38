/*
 * Store sales channel, either online or offline. Lookups by code or by label return null when
 * nothing matches.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

import java.util.Arrays;

public enum StoreChannelTypeEnum {

    ONLINE("online", "线上"),
    OFFLINE("offline", "线下"),
    ;

    private String code;
    private String desc;

    /**
     * Case-sensitive code comparison: "online" gives ONLINE, but "Online" finds nothing.
     */
    public static StoreChannelTypeEnum getEnum(String code) {
        for (StoreChannelTypeEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * The label match ignores case, and the first matching constant wins.
     */
    public static StoreChannelTypeEnum getByDesc(String desc) {
        return Arrays.stream(StoreChannelTypeEnum.values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    /**
     * Same exact code scan as getEnum, but returns the label directly instead of the constant.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (StoreChannelTypeEnum ruleEnum : StoreChannelTypeEnum.values()) {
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

    StoreChannelTypeEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
