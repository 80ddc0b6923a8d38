/*
 * String codes for a customer address type, matching the type parserParams map on
 * CusCustomerAddress.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 客户地址类型
 */
@Getter
@AllArgsConstructor
public enum CustomerAddressTypeEnum {
    WAREHOUSE("1", "仓库地址"),
    OFFICE("2", "办公地址");

    private final String code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(String code) {
        // A linear scan: getDescByCode("2") returns 办公地址, and null never matches because equals is
        // called on the constant's own code.
        for (CustomerAddressTypeEnum e : values()) {
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
