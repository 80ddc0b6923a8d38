/*
 * Lists customer categories under the string codes A1 to A10 and converts between a code and its
 * display label in either direction by scanning all constants.
 */
package com.valsalin.cus.model.dto.enums;

import jakarta.validation.constraints.NotBlank;

public enum CustomerCategoryEnum {

    B2B("A1", "B2B"),
    B2B2C("A2", "B2B2C"),
    B2B_B2B2C("A3", "B2B+B2B2C"),
    B2C("A4", "B2C"),
    TP("A5", "TP"),
    INTERNAL_PURCHASE("A6", "内购"),
    CUSTOMER_INTIMACY("A7", "客情"),
    OTHER("A8", "其他"),
    CELEBRITY("A9", "红人"),
    INTERNAL_COMPANY("A10", "内部公司");


    private final String desc;
    private final String code;

    CustomerCategoryEnum(String code, String desc) {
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
     * Uses an exact, case-sensitive match, so "A3" gives "B2B+B2B2C" while "a3" or null gives
     * null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (CustomerCategoryEnum item : values()) {
            if (item.getCode().equals(code)) {
                return item.getDesc();
            }
        }
        return null;
    }

    /**
     * Performs the reverse lookup by exact label; the label "B2B+B2B2C" returns "A3", and a label
     * with no match returns null.
     */
    public static String getCodeByDesc(@NotBlank String desc) {
        for (CustomerCategoryEnum item : values()) {
            if (item.getDesc().equals(desc)) {
                return item.getCode();
            }
        }
        return null;
    }
}
