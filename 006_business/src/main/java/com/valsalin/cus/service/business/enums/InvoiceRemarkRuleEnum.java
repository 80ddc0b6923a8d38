/*
 * Defines how an invoice remark is filled. Each rule carries a customer-side label and a
 * supplier-side label, so one code can be shown to either party.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotBlank;

/**
 * 发票备注
 */
public enum InvoiceRemarkRuleEnum {
    CODE("1", "客户编码","供应商编码"),
    CODE_AND_NAME("2", "客户编码+客户名称","供应商编码+供应商名称"),
    NO_REMARK("3", "不取值","不取值"),
    ;

    private final String desc;

    private final String supplierDesc;

    private final String code;

    /**
     * Parameters are taken as code, desc, supplierDesc, matching the order used by every constant;
     * the fields are assigned in a different order.
     */
    InvoiceRemarkRuleEnum(String code, String desc, String supplierDesc) {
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
     * Returns the customer-side label, so "2" gives the code-plus-name label; an unknown or null
     * code gives null.
     */
    public static String getDescByCode(@NotBlank String code) {
        for (InvoiceRemarkRuleEnum ruleEnum : InvoiceRemarkRuleEnum.values()) {
            if (ruleEnum.getCode().equals(code)) return ruleEnum.getDesc();
        }
        return null;
    }

    /**
     * Same scan as getDescByCode but returns the supplier-side label; for "3" both sides carry the
     * same no-value label.
     */
    public static String getSupplierDescByCode(@NotBlank String code) {
        for (InvoiceRemarkRuleEnum ruleEnum : InvoiceRemarkRuleEnum.values()) {
            if (ruleEnum.getCode().equals(code)) return ruleEnum.getSupplierDesc();
        }
        return null;
    }
}
