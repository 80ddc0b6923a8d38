/*
 * Integer codes 1 to 8 for a contact's position, the same list as the managerPosition parserParams
 * on CusCustomerStore.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 联系人/负责人职位 1：老板,2:运营,3:采购,4:财务,5:客服,6:伴侣,7:技术,8其他
 */
@Getter
@AllArgsConstructor
public enum CustomerContactPositionEnum {
    BOSS(1, "老板"),
    OPERATION(2, "运营"),
    PURCHASE(3, "采购"),
    FINANCE(4, "财务"),
    CUSTOMER_SERVICE(5, "客服"),
    PARTNER(6, "伴侣"),
    TECHNOLOGY(7, "技术"),
    OTHER(8, "其他");

    private final Integer code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(Integer code) {
        for (CustomerContactPositionEnum e : values()) {
            // Integer.equals matches by value, so getDescByCode(3) returns 采购, while null or 9
            // returns null.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
