/*
 * Translates the kind of seal a contract uses between an integer code 0 to 5 and its Chinese name,
 * with OTHER at 5. Lookups scan values() in declaration order and return null on a miss.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 合同用章
 */
public enum ContractSealType {
    OFFICIAL(0,"公章"),
    CONTRACT(1,"合同专用章"),
    FINANCE(2,"财务专用章"),
    PERSONNEL(3,"人事专用章"),
    LEGAL(4,"法定代表人章"),
    OTHER(5,"其他印章"),
    ;
    public static String getDesc(int no) {
        for (ContractSealType c : ContractSealType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    /**
     * Boxes the int so that equals compares values; getEnum(1) returns CONTRACT.
     */
    public static ContractSealType getEnum(int no) {
        for (ContractSealType em : ContractSealType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }

    public static ContractSealType getByDesc(String desc) {
        return Arrays.stream(ContractSealType.values())
                .filter(o -> o.getDesc().equalsIgnoreCase(desc))
                .findFirst().orElse(null);
    }
    /**
     * Exact-match counterpart of getByDesc; a name that matches no constant, or null, returns null
     * and does not fall back to OTHER.
     */
    public static ContractSealType getEnum(String desc) {
        for (ContractSealType em : ContractSealType.values()) {
            if (em.getDesc().equals(desc)) {
                return em;
            }
        }
        return null;
    }

    private Integer no;
    private String desc;
    public Integer getNo() {
        return no;
    }


    public String getDesc() {
        return desc;
    }


    ContractSealType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }

}
