package com.valsalin.ps.model.dto.enums;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
public enum StatusEnums {
    /** 启用 */
    ENABLED(2);

    private final Integer code;

    StatusEnums(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
