/*
 * Describes how a contract is sealed or signed. Each constant holds a code 0 to 2, a short label,
 * and a longer uniqueName that adds whether the contract is on paper or electronic. Lookups by
 * code, label or uniqueName scan values() and return null on a miss.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 签章类型
 */
public enum SignType {
    PHYSICAL_SEAL(0,"盖实物印章","签署纸质合同--盖实物印章"),
    ELECTRONIC_SEAL(1,"盖电子印章","签署电子合同--盖电子印章"),
    NO_SEAL(2,"无需盖章","签署电子合同--无需盖章，线上点击“同意”“签署”等操作"),
    ;

    public static String getDesc(int no) {
        for (SignType c : SignType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }

    public static SignType getEnum(int no) {
        for (SignType em : SignType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }
    /**
     * Unlike the other getEnum(String) methods, this overload compares uniqueName, not desc, so it
     * needs the full text, such as the paper-contract form for PHYSICAL_SEAL; the short label
     * returns null.
     */
    public static SignType getEnum(String uniqueName) {
        for (SignType em : SignType.values()) {
            if (em.getUniqueName().equals(uniqueName)) {
                return em;
            }
        }
        return null;
    }
    public static SignType getByDesc(String desc) {
        return Arrays.stream(SignType.values())
                .filter(o -> o.getDesc().equalsIgnoreCase(desc))
                .findFirst().orElse(null);
    }

    private Integer no;
    private String desc;
    private String uniqueName;

    public Integer getNo() {
        return no;
    }


    public String getDesc() {
        return desc;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    SignType(final Integer no, final String desc, final String uniqueName) {
        this.no = no;
        this.desc = desc;
        this.uniqueName = uniqueName;
    }
}
