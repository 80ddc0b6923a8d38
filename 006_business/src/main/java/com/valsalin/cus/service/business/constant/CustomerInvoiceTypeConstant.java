package com.valsalin.cus.service.business.constant;

/**
 * 发票类型：1 增值税电子普通发票 2 增值税专用发票
 *
 **/
public class CustomerInvoiceTypeConstant {

    /**
     * 增值税电子普通发票
     */
    public static final Integer ELECTRONIC_VAT_ORDINARY_INVOICE = 1;
    /**
     * 增值税专用发票
     */
    public static final Integer VAT_SPECIAL_INVOICE = 2;
}
