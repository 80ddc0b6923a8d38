/*
 * Translates a contract's source between an integer code 0 to 2 and its Chinese label. The
 * constant with code 0 here has the same label as code 2 in ContractPlatform, so a code has
 * meaning only together with its enum.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 合同来源
 */
public enum ContractSourceType {
    DING_TALK(0,"钉钉"),
    YUNCAI(1,"仪菲云采"),
    YMS(2,"仪美尚")
    ;
    public static String getDesc(int no) {
        for (ContractSourceType c : ContractSourceType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    public static ContractSourceType getEnum(int no) {
        for (ContractSourceType em : ContractSourceType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }
    /**
     * Compares case-insensitively and the first match wins; a null or unknown label yields null.
     */
    public static ContractSourceType getByDesc(String desc) {
        return Arrays.stream(ContractSourceType.values())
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


    ContractSourceType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
