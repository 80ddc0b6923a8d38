/*
 * Translates a contract's status between an integer code 0 to 4 and its Chinese label: not yet
 * effective, effective, expired, terminated and voided. Lookups scan values() and return null on a
 * miss, so a stored code outside 0 to 4 comes back as null.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 合同状态
 */
public enum ContractStatus {
    INIT(0, "未生效"),
    EFFECTIVE(1, "已生效"),
    INVALID(2, "已失效"),
    STOP(3, "已终止"),
    CANCEL(4, "已作废"),
    ;
    public static String getDesc(int no) {
        for (ContractStatus c : ContractStatus.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    /**
     * getEnum(1) returns EFFECTIVE; getEnum(5) returns null.
     */
    public static ContractStatus getEnum(int no) {
        for (ContractStatus em : ContractStatus.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }
    public static ContractStatus getByDesc(String desc) {
        return Arrays.stream(ContractStatus.values())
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
    ContractStatus(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;
    }
}
