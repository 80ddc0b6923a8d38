/*
 * Translates a contract's business nature between an integer code, 0 to 4 in declaration order,
 * and a Chinese label. Every lookup scans values() in order and returns null when nothing matches,
 * so callers must check the result for null.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 业务性质
 */
public enum ContractBusinessNatureType {
    GOODS_SALES(0,"销售相关合同"),
    PURCHASE(1,"采购相关合同"),
    INVESTMENT(2,"投资融资"),
    LABOUR(3,"劳动相关"),
    CONTRACT_TEMPLATE(4,"合同模板启用"),
    ;
    /**
     * Unboxes each stored code for the == test and reads the label field directly, so getDesc(2)
     * returns the investment label and getDesc(7) returns null.
     */
    public static String getDesc(int no) {
        for (ContractBusinessNatureType c : ContractBusinessNatureType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    public static ContractBusinessNatureType getEnum(int no) {
        for (ContractBusinessNatureType em : ContractBusinessNatureType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }
    /**
     * Matches the label exactly; a null argument matches no constant and yields null, while
     * getByDesc also accepts labels that differ only in letter case.
     */
    public static ContractBusinessNatureType getEnum(String desc) {
        for (ContractBusinessNatureType em : ContractBusinessNatureType.values()) {
            if (em.getDesc().equals(desc)) {
                return em;
            }
        }
        return null;
    }

    public static ContractBusinessNatureType getByDesc(String desc) {
        return Arrays.stream(ContractBusinessNatureType.values())
                .filter(o -> o.getDesc().equalsIgnoreCase(desc))
                .findFirst().orElse(null);
    }

    private Integer no;
    private String desc;
    public Integer getNo() {
        return no;
    }


    public String getDesc() {
        return desc;
    }


    ContractBusinessNatureType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
