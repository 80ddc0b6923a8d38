/*
 * String codes for an invoice title type: personal or company.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 发票抬头类型 1：个人 2：企业
 */
@Getter
@AllArgsConstructor
public enum CustomerInfoTypeEnum {
    PERSON("1", "个人"),
    COMPANY("2", "企业");

    private final String code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(String code) {
        for (CustomerInfoTypeEnum e : values()) {
            // An exact string match: getDescByCode("2") returns 企业, while "02" or null returns
            // null.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
