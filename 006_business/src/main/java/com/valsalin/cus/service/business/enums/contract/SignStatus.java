/*
 * Tracks a contract's signing progress as integer codes 0 to 3 with Chinese labels: awaiting seal,
 * awaiting signature, signed and failed. SEALED carries the awaiting-signature label, meaning the
 * seal step is done and the signature is still pending.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 签章状态
 */
public enum SignStatus {
    UN_SEAL(0,"待签章"),
    SEALED(1,"待签署"),
    SIGNED(2,"已签署"),
    SIGN_FAIL(3,"签署失败"),
    ;

    public static String getDesc(int no) {
        for (SignStatus c : SignStatus.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }

    /**
     * Codes are unique, so getEnum(3) returns only SIGN_FAIL, and an unknown code returns null.
     */
    public static SignStatus getEnum(int no) {
        for (SignStatus em : SignStatus.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }
    public static SignStatus getByDesc(String desc) {
        return Arrays.stream(SignStatus.values())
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


    SignStatus(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
