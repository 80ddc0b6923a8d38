/*
 * Chooses where the default invoice title comes from: the customer name (supplier name on the
 * supplier side) under "1", or the payer under "2". Each rule keeps separate customer and supplier
 * labels.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * 发票抬头
 */
public enum InvoiceTitleDefaultRuleEnum {
    CUSTOMER_NAME("1", "客户名称","供应商名称"),
    /**
     * Both labels are identical here because the payer wording does not change between customer
     * and supplier.
     */
    PAYER_NAME("2", "付款人","付款人"),
    ;

    private final String desc;

    private final String supplierDesc;

    private final String code;

    InvoiceTitleDefaultRuleEnum(String code, String desc, String supplierDesc) {
        this.desc = desc;
        this.code = code;
        this.supplierDesc = supplierDesc;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public String getSupplierDesc() {
        return supplierDesc;
    }

    /**
     * Exact, case-sensitive code match; a null or unknown code returns null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (InvoiceTitleDefaultRuleEnum item : InvoiceTitleDefaultRuleEnum.values()) {
            if (item.getCode().equals(code)) return item.getDesc();
        }
        return null;
    }

    /**
     * Mirrors getDescByCode but returns the supplier label, so "1" gives the supplier-name label.
     */
    public static String getSupplierDescByCode(@NotBlank String code) {
        for (InvoiceTitleDefaultRuleEnum ruleEnum : InvoiceTitleDefaultRuleEnum.values()) {
            if (ruleEnum.getCode().equals(code)) return ruleEnum.getSupplierDesc();
        }
        return null;
    }
}
