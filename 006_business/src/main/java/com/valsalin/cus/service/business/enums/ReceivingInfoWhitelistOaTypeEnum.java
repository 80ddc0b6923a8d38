/*
 * Approval-request kinds for the receiving-info whitelist: adding an entry (1) or removing one
 * (2), keyed by Integer.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

import java.util.Arrays;

/**
 * @description: ReceivingInfoWhitelistOaTypeEnum
 **/
public enum ReceivingInfoWhitelistOaTypeEnum {
    ADD(1, "收货信息白名单"),
    REMOVE(2, "移除白名单");

    private final Integer code;
    private final String desc;

    /**
     * Returns the matching constant, not its label. Integer.equals compares values, so any boxed 2
     * finds REMOVE; other numbers or null yield null.
     */
    public static ReceivingInfoWhitelistOaTypeEnum getDescByCode(@NotBlank Integer code) {
        return Arrays.stream(ReceivingInfoWhitelistOaTypeEnum.values())
                .filter(it -> it.getCode().equals(code))
                .findAny().orElseGet(() -> null);
    }

    ReceivingInfoWhitelistOaTypeEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
