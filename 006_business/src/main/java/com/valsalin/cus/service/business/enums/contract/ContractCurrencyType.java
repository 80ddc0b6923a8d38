/*
 * Translates a contract currency between an integer code, 0 to 3 in declaration order, and its
 * Chinese name. Lookups scan values() in order and return null on a miss, so the caller must
 * handle an unknown code or name.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 合同币种
 */
public enum ContractCurrencyType {
    RMB(0,"人民币"),
    DOLLAR(1,"美元"),
    YEN(2,"日元"),
    EURO(3,"欧元"),
    ;
    /**
     * Unboxes each stored code for ==, so getDesc(3) returns the euro name.
     */
    public static String getDesc(int no) {
        for (ContractCurrencyType c : ContractCurrencyType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    public static ContractCurrencyType getEnum(int no) {
        for (ContractCurrencyType em : ContractCurrencyType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }
    /**
     * Matches the name exactly, whereas getByDesc ignores case; both return null for a null or
     * unknown name.
     */
    public static ContractCurrencyType getEnum(String desc) {
        for (ContractCurrencyType em : ContractCurrencyType.values()) {
            if (em.getDesc().equals(desc)) {
                return em;
            }
        }
        return null;
    }

    public static ContractCurrencyType getByDesc(String desc) {
        return Arrays.stream(ContractCurrencyType.values())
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


    ContractCurrencyType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }

}
