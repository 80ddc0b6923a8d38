/*
 * Distinguishes the two blacklist request types, adding a customer and removing one, with codes
 * "1" and "2" and a lookup from code to label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum BlacklistOaTypeEnum {
    ADD("1", "加入黑名单"),
    REMOVE("2", "移除黑名单");

    private String desc;
    private String code;

    BlacklistOaTypeEnum(String code, String desc) {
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
        // Anything other than exactly "1" or "2", including null, falls through to the null
        // return.
        for (BlacklistOaTypeEnum ruleEnum : BlacklistOaTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code) ) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

}
