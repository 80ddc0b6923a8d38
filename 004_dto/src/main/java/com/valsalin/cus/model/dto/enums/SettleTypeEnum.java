/*
 * Maps settlement-type codes to their labels: "1" is cash settlement and "2" is monthly statement.
 * Lookups by code or by label return null when nothing matches, instead of throwing.
 */
package com.valsalin.cus.model.dto.enums;

import jakarta.validation.constraints.NotBlank;

import java.util.Arrays;

/**
 * 结算方式
 *
 */
public enum SettleTypeEnum {

    CASH_SETTLEMENT("1", "现结"),
    MONTHLY_STATEMENT("2", "月结"),
    ;

    private String code;
    private String desc;

    /**
     * Scans values() in declaration order and compares from the constant's side, so a null code
     * matches nothing and yields null.
     */
    public static SettleTypeEnum getEnum(String code) {
        for (SettleTypeEnum em : values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    /**
     * The label comparison ignores case, and the first matching constant wins; a null or unknown
     * label gives null.
     */
    public static SettleTypeEnum getByDesc(String desc) {
        return Arrays.stream(SettleTypeEnum.values()).filter(o -> o.getDesc().equalsIgnoreCase(desc)).findFirst().orElse(null);
    }

    public static String getDescByCode(@NotBlank String code) {
        for (SettleTypeEnum ruleEnum : SettleTypeEnum.values()) {
            if (ruleEnum.getCode().equals(code)) return ruleEnum.getDesc();
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    SettleTypeEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
