/*
 * Lists the supported currencies (yuan, US dollar, Hong Kong dollar) under integer codes 1 to 3,
 * with a lookup from code to name.
 */
package com.valsalin.cus.service.business.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 币种
 */
public enum CurrencyEnum {

	/** 人民币 */
	CNY(1, "人民币"),
	/** 美元 */
	USD(2,"美元"),
	/** 港元 */
	HKD(3, "港元");


	private final Integer code;
	private final String desc;

	public static String getDescByCode(@NotNull Integer value) {
		for (CurrencyEnum currencyEnum : values()) {
			// Integer.equals compares values, so any Integer holding 2 matches USD; null or 4
			// returns null.
			if (currencyEnum.code.equals(value)) {
				return currencyEnum.desc;
			}
		}
		return null;
	}

	public Integer getCode() {
		return this.code;
	}

	public String getDesc() {
		return this.desc;
	}

	CurrencyEnum(final Integer code,final String desc) {
		this.code = code;
		this.desc = desc;
	}
}
