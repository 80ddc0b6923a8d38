package com.valsalin.ps.model.dto.enums;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
public enum SkuTypeEnums {
    /** 普通商品 */
    NORMAL(1);

    private final Integer code;

    SkuTypeEnums(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
