package com.valsalin.oa.model.dto.enums;

/** Stand-in for the oa (workflow) service's class of the same name (served by no registry). */
public enum OaResultEnum {
    /** 同意 */
    FLOW_RESULT_AGREE("agree"),
    /** 拒绝 */
    FLOW_RESULT_REFUSE("refuse"),
    /** 撤销 */
    FLOW_RESULT_CANCEL("terminate");

    private final String code;

    OaResultEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
