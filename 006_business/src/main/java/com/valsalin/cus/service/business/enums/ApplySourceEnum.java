/*
 * Lists the two sources a customer application can come from, each pairing a string code with a
 * label; getDescByCode turns a stored code back into its label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/** 客户申请来源枚举*/
public enum ApplySourceEnum {
    CUSTOMER_REGISTER("1", "客户申请"),
    BACKGROUND_ADDITIONS("2", "后台申请");

    private final String desc;
    private final String code;

    ApplySourceEnum(String code, String desc) {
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
        // Scans the constants in declaration order with String.equals, so "1" gives the customer
        // label, while null, blank or "3" leaves the loop and returns null.
        for (ApplySourceEnum roleEnum : ApplySourceEnum.values()) {
            if (roleEnum.getCode().equals(code) ) {
                return roleEnum.getDesc();
            }
        }
        return null;
    }

}
