/*
 * Maps the integer whitelist rule codes 1 and 2 to their labels; getDescByCode scans both
 * constants and returns the label of the one whose code matches.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 收货信息白名单规则 1：允许收货人手机重复 2：允许收货地址重复
 */
@Getter
@AllArgsConstructor
public enum ReceivingInfoWhitelistRuleEnum {
    ALLOW_DUPLICATE_PHONE(1, "允许收货人手机重复"),
    ALLOW_DUPLICATE_ADDRESS(2, "允许收货地址重复");

    private final Integer code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(Integer code) {
        for (ReceivingInfoWhitelistRuleEnum e : values()) {
            // Matching uses Integer.equals, so a Long or other numeric type with the same value
            // does not match.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
