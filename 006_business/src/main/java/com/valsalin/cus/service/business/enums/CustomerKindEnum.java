/*
 * Maps string codes "1" and "2" to customer-kind labels, which getDescByCode finds by scanning the
 * constants.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerKindEnum {
    SUPPLY("1", "销货型"),
    SERVICE("2", "服务型");

    private String desc;
    private String code;
    CustomerKindEnum(String code, String desc){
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
     * A null or unknown code matches nothing, since String.equals(null) is false, so the loop
     * falls through to null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (CustomerKindEnum ruleEnum : CustomerKindEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }
}
