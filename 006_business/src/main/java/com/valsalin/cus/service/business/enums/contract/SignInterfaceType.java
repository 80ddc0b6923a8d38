/*
 * Maps the signing channel of a contract between integer codes 0 to 2 and Chinese labels, where
 * code 1 is email and code 2 is offline signing. Lookups scan values() and return null on a miss.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 签署方式
 */
public enum SignInterfaceType {
    FDD(0,"法大大"),
    EMAIL(1,"邮箱"),
    OFFLINE(2,"线下签署"),
    ;
    public static String getDesc(int no) {
        for (SignInterfaceType c : SignInterfaceType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    /**
     * getEnum(2) returns OFFLINE.
     */
    public static SignInterfaceType getEnum(int no) {
        for (SignInterfaceType em : SignInterfaceType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Compares case-insensitively and takes the first match; a null or unknown label yields null
     * rather than throwing.
     */
    public static SignInterfaceType getByDesc(String desc) {
        return Arrays.stream(SignInterfaceType.values())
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
    SignInterfaceType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
