/*
 * Integer codes 0 to 4 for who made a payment, relative to the customer.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 付款人身份 0客户主体 1直系亲属 2其他亲属 3员工 4其他
 */
@Getter
@AllArgsConstructor
public enum CustomerPaymentPayerIdentityEnum {
    CUSTOMER_OBJECT(0, "客户主体"),
    IMMEDIATE_FAMILY(1, "直系亲属"),
    OTHER_RELATIVES(2, "其他亲属"),
    EMPLOYEE(3, "员工"),
    OTHER(4, "其他");

    private final Integer code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(Integer code) {
        for (CustomerPaymentPayerIdentityEnum e : values()) {
            // A match by Integer value, so 0 gives 客户主体; because equals is called on the
            // constant's code, a null argument yields null.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
