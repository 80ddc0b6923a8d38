/*
 * Defines the three penalty rules a blacklist entry may apply: losing regular promotions on given
 * SKUs, being barred from given SKUs, or being barred from a whole brand.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum BlacklistPunishRuleEnum {
    RULE1("1", "不享受指定SKU的常规活动"),
    RULE2("2", "不可购买指定SKU"),
    RULE3("3", "不可购买指定品牌");

    private String desc;
    private String code;

    BlacklistPunishRuleEnum(String code, String desc) {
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
        // The lookup is by exact code, so "3" returns the brand-ban text, while null or an unknown
        // code returns null rather than throwing.
        for (BlacklistPunishRuleEnum ruleEnum : BlacklistPunishRuleEnum.values()) {
            if (ruleEnum.getCode().equals(code) ) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

}
