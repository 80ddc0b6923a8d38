package com.valsalin.fc.model.enums.account;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
public enum EnableStatusEnum {
    /** 启用 */
    ENABLE(2);

    private final Integer code;

    EnableStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
