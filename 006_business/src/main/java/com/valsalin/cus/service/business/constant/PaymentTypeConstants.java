package com.valsalin.cus.service.business.constant;

/**
 * 1 微信支付 2 支付宝支付 3 银行卡支付
 */
public class PaymentTypeConstants {
    /**
     * 微信支付
     */
    public final static Integer WECHAT_PAY = 1;
    /**
     * 支付宝支付
     */
    public final static Integer ALI_PAY = 2;
    /**
     * 银行卡支付
     */
    public final static Integer BANK_CARD_PAY = 3;
}
