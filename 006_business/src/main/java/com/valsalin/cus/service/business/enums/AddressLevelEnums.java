/*
 * Maps the three address levels, codes "0" to "2", to their display labels, and resolves a stored
 * code back to its constant.
 */
package com.valsalin.cus.service.business.enums;

import java.util.Objects;
import java.util.stream.Stream;

public enum AddressLevelEnums {
	/** 省 */
	PROVINCE("0","省/自治区/直辖市"),
	/** 市 */
	CITY("1","市级"),
	/** 区县 */
	AREA("2","县级");

	private String code;
	private String desc;

	/**
	 * A null code fails fast in requireNonNull, and any code outside "0" to "2", such as "3",
	 * throws IllegalArgumentException instead of returning null.
	 */
	public static AddressLevelEnums get(String code) {
		Objects.requireNonNull(code);
		return Stream.of(values()).filter(model -> model.code.equals(code)).findAny()
				.orElseThrow(() -> new IllegalArgumentException("地址等级[" + code + "]不存在！"));
	}

	public String getCode() {
		return this.code;
	}

	public String getDesc() {
		return this.desc;
	}

	private AddressLevelEnums(final String code,final String desc) {
		this.code = code;
		this.desc = desc;
	}


}
