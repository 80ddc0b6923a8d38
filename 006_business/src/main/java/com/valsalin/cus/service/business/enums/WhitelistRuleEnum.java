/*
 * Whitelist rules: "1" skips the order approval flow, and "2" lets a receiver's phone and address
 * repeat within the same business unit.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * 白名单规则
 * @description: WhitelistRuleEnum
 **/
public enum WhitelistRuleEnum {

    RULE1("1","免订单审批流程"),
    RULE2("2","允许收货人手机及地址在同事业部下重复")
    ;

    private final String desc;
    private final String code;

    WhitelistRuleEnum(String code, String des) {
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
     * Exact code match; an unknown or null code returns null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (WhitelistRuleEnum roleEnum : WhitelistRuleEnum.values()) {
            if (roleEnum.getCode().equals(code)) return roleEnum.getDesc();
        }
        return null;
    }
}
