/*
 * Translates a contract's business type between an integer code, 0 to 8 in declaration order, and
 * a Chinese label. Codes 0 to 2 describe selling or providing, and 3 to 8 describe kinds of
 * purchase. Lookups scan values() in order and return null on a miss.
 */
package com.valsalin.cus.service.business.enums.contract;

import java.util.Arrays;

/**
 * 业务类型
 */
public enum ContractBusinessType {
    GOODS_SALES(0,"商品销售"),
    BRAND_OEM(1,"提供品牌代运营服务"),
    SERVICE(2,"提供服务"),
    PURCHASE_GOODS(3,"商品/品牌采购"),
    PURCHASE_SERVICE(4,"服务采购"),
    PURCHASE_MATERIAL(5,"物料采购"),
    PURCHASE_ADMIN(6,"行政采购"),
    PURCHASE_IT(7,"IT采购"),
    PURCHASE_DEVICE(8,"设备采购"),
    ;
    public static String getDesc(int no) {
        for (ContractBusinessType c : ContractBusinessType.values()) {
            if (c.getNo() == no) {
                return c.desc;
            }
        }
        return null;
    }
    /**
     * Boxes the int and compares with equals; no two constants share a code, so the first hit is
     * the only one.
     */
    public static ContractBusinessType getEnum(int no) {
        for (ContractBusinessType em : ContractBusinessType.values()) {
            if (em.getNo().equals(no)) {
                return em;
            }
        }
        return null;
    }

    /**
     * Compares ignoring case, so getByDesc("it采购") finds PURCHASE_IT while getEnum("it采购") returns
     * null; a null argument yields null.
     */
    public static ContractBusinessType getByDesc(String desc) {
        return Arrays.stream(ContractBusinessType.values())
                .filter(o -> o.getDesc().equalsIgnoreCase(desc))
                .findFirst().orElse(null);
    }
    public static ContractBusinessType getEnum(String desc) {
        for (ContractBusinessType em : ContractBusinessType.values()) {
            if (em.getDesc().equals(desc)) {
                return em;
            }
        }
        return null;
    }

    private Integer no;
    private String desc;
    public Integer getNo() {
        return no;
    }


    public String getDesc() {
        return desc;
    }

    ContractBusinessType(final Integer no, final String desc) {
        this.no = no;
        this.desc = desc;

    }
}
