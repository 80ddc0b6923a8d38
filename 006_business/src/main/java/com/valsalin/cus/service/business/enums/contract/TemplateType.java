/*
 * Maps a template kind (contract, agreement, authorisation letter or supplementary agreement)
 * between integer codes 0 to 3 and Chinese labels. Lookups scan values() and return null on a
 * miss.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 模板类型
 */
public enum TemplateType {
    CONTRACT(0,"合同"),
    AGREEMENT(1,"协议"),
    /**
     * TWO and THREE are named after their codes, so use the label to tell what they stand for.
     */
    TWO(2,"授权书"),
    THREE(3,"补充协议"),
    ;
    public static String getDesc(int no) {
        for (TemplateType c : TemplateType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    public static TemplateType getEnum(int no) {
        for (TemplateType em : TemplateType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Compares case-insensitively and takes the first match; null yields null.
     */
    public static TemplateType getByDesc(String desc) {
        return Arrays.stream(TemplateType.values())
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


    TemplateType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
