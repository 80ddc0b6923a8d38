/*
 * Holds the integer-coded activation states of a customer account: 1 not yet enabled, 2 enabled
 * and 3 stopped, with a lookup from code to label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerEnableStatusEnum {
    NOT_ENABLED(1, "未启用"),
    ENABLED(2, "启用"),
    STOP_USING(3, "停用");

    private String desc;
    private Integer code;

    CustomerEnableStatusEnum(Integer code, String desc) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * 根据编码获取描述信息.
     *
     * @param code
     * @return java.lang.String
     * @Title: getDescByCode
     */
    public static String getDescByCode(@NotBlank Integer code) {
        // Compares values through Integer.equals; codes outside 1 to 3, or null, skip the loop and
        // return null rather than a default state.
        for (CustomerEnableStatusEnum ruleEnum : CustomerEnableStatusEnum.values()) {
            if (ruleEnum.getCode().equals(code) ) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

}
