/*
 * Translates the platform a contract came from between an integer code 0 to 2 and its Chinese
 * label. Lookups scan values() and return null when nothing matches.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 合同来源
 */
public enum ContractPlatform {
    YUNCAI_MINI_APP(0,"云采小程序"),
    YMS_APP(1,"仪美尚APP"),
    DING_TALK(2,"钉钉"),
    ;
    /**
     * Unboxes the stored code for ==, so an out-of-range code such as 3 yields null.
     */
    public static String getDesc(int no) {
        for (ContractPlatform c : ContractPlatform.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    public static ContractPlatform getEnum(int no) {
        for (ContractPlatform em : ContractPlatform.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Case is ignored, so the label for code 1 with its APP suffix written in lower case still
     * finds YMS_APP; null input yields null.
     */
    public static ContractPlatform getByDesc(String desc) {
        return Arrays.stream(ContractPlatform.values())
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


    ContractPlatform(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
