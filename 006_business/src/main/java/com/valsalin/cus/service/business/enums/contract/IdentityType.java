/*
 * Labels each signing party of a contract, from party A at code 0 to party E at code 4, and
 * converts between those codes and the Chinese party names. Lookups scan values() in order and
 * return null on a miss, so a sixth party has no constant.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 签署方标识
 */
public enum IdentityType {
    PARTY_A(0,"甲方"),
    PARTY_B(1,"乙方"),
    PARTY_C(2,"丙方"),
    PARTY_D(3,"丁方"),
    PARTY_E(4,"戊方"),
    ;
    public static String getDesc(int no) {
        for (IdentityType c : IdentityType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    public static IdentityType getEnum(int no) {
        for (IdentityType em : IdentityType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }
    /**
     * Matches the party name exactly; getByDesc ignores case, which finds the same constants here
     * because these labels contain no cased letters.
     */
    public static IdentityType getEnum(String desc) {
        for (IdentityType em : IdentityType.values()) {
            if (em.getDesc().equals(desc)) {
                return em;
            }
        }
        return null;
    }
    public static IdentityType getByDesc(String desc) {
        return Arrays.stream(IdentityType.values())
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


    IdentityType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
