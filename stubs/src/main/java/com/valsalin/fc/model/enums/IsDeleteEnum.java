package com.valsalin.fc.model.enums;

/** Stand-in for the fc (funds) service's class of the same name (served by no registry). */
public enum IsDeleteEnum {
    ENABLE(0), DISABLE(1);

    private final Integer code;

    IsDeleteEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
