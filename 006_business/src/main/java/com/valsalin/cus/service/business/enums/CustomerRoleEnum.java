/*
 * Maps string codes "1" through "5" to customer-role labels and offers two lookups over the same
 * linear scan: getDescByCode returns the label and getEnumByCode returns the constant itself.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerRoleEnum {
    SALES_TYPE("1", "销货型"),
    RETAIL_STORE("2", "零售店铺"),
    INTERNAL_PURCHASE("3", "内购"),
    OTHER("4", "其他"),
    SERVICE_SUPPLIER("5", "服务型供应商")
    ;
    private final String desc;
    private final String code;

    CustomerRoleEnum(String code, String desc){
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
     * Exact match on code: "5" yields SERVICE_SUPPLIER's label, while " 5" or null returns null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (CustomerRoleEnum ruleEnum : CustomerRoleEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Returns null rather than throwing when nothing matches, so callers must check before
     * dereferencing.
     */
    public static CustomerRoleEnum getEnumByCode(@NotBlank String code) {
        for (CustomerRoleEnum ruleEnum : CustomerRoleEnum.values()) {
            if (ruleEnum.getCode().equals(code)) {
                return ruleEnum;
            }
        }
        return null;
    }
}
