/*
 * Same yes/no flag as the string form, but coded as the Integer values 1 and 0 for values held as
 * numbers.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 是否（整数编码），1：是，0：否
 */
@Getter
@AllArgsConstructor
public enum YesOrNoIntegerEnum {
    YES(1, "是"),
    NO(0, "否");

    private final Integer code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(Integer code) {
        for (YesOrNoIntegerEnum e : values()) {
            // The lookup compares by Integer value, so 1 returns the yes label and any other value
            // returns null.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
