/*
 * Holds the three effectiveness states of a blacklist penalty (not yet effective, in effect,
 * expired) under codes "1" to "3", with a lookup from code to label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * 处罚的是否生效枚举: UNACTIVATED-未生效 ACTIVATED-生效中 DEACTIVATED-已失效
 */
public enum BlacklistActivateStatusEnum {
    UNACTIVATED("1", "未生效"),
    ACTIVATED("2", "生效中"),
    DEACTIVATED("3", "已失效");

    private String desc;
    private String code;

    BlacklistActivateStatusEnum(String code, String desc) {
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
        // Matches by exact string equality, so "2" yields the in-effect label; an unmatched or
        // null code skips every constant and reaches the null return.
        for (BlacklistActivateStatusEnum ruleEnum : BlacklistActivateStatusEnum.values()) {
            if (ruleEnum.getCode().equals(code) ) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

}
