/*
 * String codes "1" to "5" for the customer level, each described as that number followed by 级.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 客户等级(1：1级，2：2级，3：3级,4:4级，5:5级)
 */
@Getter
@AllArgsConstructor
public enum CustomerLevelEnum {
    LEVEL_1("1", "1级"),
    LEVEL_2("2", "2级"),
    LEVEL_3("3", "3级"),
    LEVEL_4("4", "4级"),
    LEVEL_5("5", "5级");

    private final String code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(String code) {
        for (CustomerLevelEnum e : values()) {
            // An exact match on the String code: "3" gives 3级, while "6" or null gives null.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
