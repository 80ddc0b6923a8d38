/*
 * Maps the string codes "0", "1" and "2" to the province, city and county address levels, and
 * getEnum turns a stored code back into its constant.
 */
package com.valsalin.cus.model.dto.enums;

import lombok.Getter;

@Getter
public enum AddressLevelEnum {
    /**
     * 省/自治区/直辖市
     */
    PROVINCE("0", "省/自治区/直辖市"),

    /**
     * 市级
     */
    CITY("1", "市级"),


    /**
     * 县级
     */
    AREA("2", "县级");

    private String code;
    private String desc;

    /**
     * Scans every constant in turn; an unknown or null code matches none and yields null.
     */
    public static AddressLevelEnum getEnum(String code) {
        for (AddressLevelEnum em : AddressLevelEnum.values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    AddressLevelEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
