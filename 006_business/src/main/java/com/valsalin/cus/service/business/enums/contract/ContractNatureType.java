/*
 * Translates a contract's nature (normal contract, supplementary agreement or termination
 * agreement) between an integer code 0 to 2 and its Chinese label. Every lookup scans values() and
 * returns null on a miss.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 合同属性
 */
public enum ContractNatureType {
    NORMAL(0,"正常合同"),
    SIDE_AGREEMENT(1,"补充协议"),
    STOP_AGREEMENT(2,"终止协议"),
    ;
    public static String getDesc(int no) {
        for (ContractNatureType c : ContractNatureType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    /**
     * Codes are unique, so the first match is the only match.
     */
    public static ContractNatureType getEnum(int no) {
        for (ContractNatureType em : ContractNatureType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Ignores case and returns the first match; a null or unrecognised label yields null rather
     * than an exception.
     */
    public static ContractNatureType getByDesc(String desc) {
        return Arrays.stream(ContractNatureType.values())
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


    ContractNatureType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
