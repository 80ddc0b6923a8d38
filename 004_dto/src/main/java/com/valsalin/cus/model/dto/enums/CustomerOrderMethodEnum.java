/*
 * Maps the integer order-method codes to their descriptions; getDescByCode scans values() in
 * declaration order and returns the first match.
 */
package com.valsalin.cus.model.dto.enums;

/**
 * 下单方式（批采/代发）：1.仅限商城下单 2.商城和管理端都可下单 3.仅限管理端下单
 */
public enum CustomerOrderMethodEnum {

    ONLY_MALL(1, "仅限商城下单"),
    BOTH_MALL_AND_BACKGROUND(2, "商城和管理端都可下单"),
    ONLY_BACKGROUND(3, "仅限管理端下单");

    private final Integer code;
    private final String desc;

    CustomerOrderMethodEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A null or unknown code returns null.
     */
    public static String getDescByCode(Integer code) {
        for (CustomerOrderMethodEnum item : values()) {
            // Calling equals on item.code lets a null argument simply fail to match; for example
            // getDescByCode(3) returns the ONLY_BACKGROUND description.
            if (item.code.equals(code)) {
                return item.desc;
            }
        }
        return null;
    }
}
