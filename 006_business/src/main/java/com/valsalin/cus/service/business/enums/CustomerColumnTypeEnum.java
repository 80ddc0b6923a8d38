/*
 * String codes telling whether a configured customer column takes its values from a data
 * dictionary or an mdm enum.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 客户字段配置的字段类型：数据字典字段 / mdm枚举字段
 */
@Getter
@AllArgsConstructor
public enum CustomerColumnTypeEnum {
    DICT("1", "数据字典"),
    MDM("2", "mdm枚举");

    private final String code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(String code) {
        for (CustomerColumnTypeEnum e : values()) {
            // An exact string comparison: "1" yields 数据字典, while " 1" or null yields null.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
