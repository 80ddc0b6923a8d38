/*
 * Status codes 1 to 8 for a receiving-info whitelist entry. They cover pending, the add review (in
 * progress, rejected, passed), the remove review (in progress, rejected, passed), and voided.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

import java.util.Arrays;

/**
 * @description: ReceivingInfoWhitelistStatusEnum
 **/
public enum ReceivingInfoWhitelistStatusEnum {

    WAIT_APPROVAL(1, "未审核"),
    ADD_APPROVING(2, "审核中"),
    ADD_APPROVAL_REJECT(3, "审核驳回"),
    ADD_APPROVAL_PASS(4, "已审核"),
    REMOVE_APPROVING(5, "移除审核中"),
    REMOVE_APPROVAL_REJECT(6, "移除审核驳回"),
    REMOVE_APPROVAL_PASS(7, "移除已审核"),
    VOIDED(8, "已作废");

    private final Integer code;
    private final String desc;

    /**
     * Returns the constant itself, not its label, so 5 gives REMOVE_APPROVING while 0, 9 or null
     * give null. Each code appears once, so findAny can match at most one constant.
     */
    public static ReceivingInfoWhitelistStatusEnum getDescByCode(@NotBlank Integer code) {
        return Arrays.stream(ReceivingInfoWhitelistStatusEnum.values())
                .filter(it -> it.getCode().equals(code))
                .findAny().orElseGet(() -> null);
    }

    ReceivingInfoWhitelistStatusEnum(final Integer code, final String desc) {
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
