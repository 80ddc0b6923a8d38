/*
 * Lists the two reasons a blacklist penalty can cite, selling below the controlled price and
 * selling through unauthorized channels, and resolves a reason code to its text.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * 处罚的原因枚举
 */
public enum BlacklistPunishReasonEnum {
    REASON1("1", "低价销售，不配合控价"),
    REASON2("2", "销售非授权渠道");

    private String desc;
    private String code;

    BlacklistPunishReasonEnum(String code, String desc) {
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
        // Codes are compared as strings, so "01" does not match "1" and yields null, as does null
        // itself.
        for (BlacklistPunishReasonEnum ruleEnum : BlacklistPunishReasonEnum.values()) {
            if (ruleEnum.getCode().equals(code) ) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

}
