/*
 * Maps the stored integer payment-method codes 1, 2 and 3 to their display labels, and offers a
 * linear lookup from a code to its label.
 */
package com.valsalin.cus.service.business.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 付款方式 1微信 2支付宝 3银行卡
 */
@Getter
@AllArgsConstructor
public enum CustomerPaymentTypeEnum {
    WECHAT_PAY(1, "微信"),
    ALI_PAY(2, "支付宝"),
    BANK_CARD_PAY(3, "银行卡");

    private final Integer code;
    private final String desc;

    /**
     * 按编码取描述，编码为空或未知时返回null
     */
    public static String getDescByCode(Integer code) {
        for (CustomerPaymentTypeEnum e : values()) {
            // Calling equals on the constant's code means a null argument matches nothing and
            // falls through to the null return.
            if (e.code.equals(code)) {
                return e.desc;
            }
        }
        return null;
    }
}
