/*
 * Distinguishes a customer application that creates a record ("1") from one that changes an
 * existing record ("2"), with a lookup from code to label.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerApplyTypeEnum {
    ADD_APPLY("1","新增申请"),
    UPDATE_APPLY("2","修改申请");
    private final String desc;
    private final String code;
    CustomerApplyTypeEnum(String code, String desc) {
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
        // The match on both constants is exact; null or any other code falls through to the null
        // return.
        for (CustomerApplyTypeEnum roleEnum : CustomerApplyTypeEnum.values()) {
            if (roleEnum.getCode().equals(code) ) {
                return roleEnum.getDesc();
            }
        }
        return null;
    }
}
