/*
 * Holds one bank card's details as a Serializable Lombok data object with generated getters,
 * setters, equals, hashCode and toString; status and entry time are kept as plain strings.
 */
package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

import java.io.Serializable;

/**
 * 银行卡实体
 */
@Data
public class BankCard implements Serializable {
    /**
     * Pinned so that instances serialized earlier still read back; changing this value makes Java
     * deserialization of those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8014723074718900126L;

    /**
     * 联行号
     */
    private String branchBankCode;
    /**
     * 所属城市
     */
    private String cityName;
    private String bankCardNo;
    /**
     * 支行名称
     */
    private String bankDetailName;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 所属省份
     */
    private String provinceName;
    /**
     * 录入时间，格式:yyyy-MM-dd HH:mm:ss
     */
    private String enterTime;
    /**
     * 银行卡状态：
     * 0 其他：不可用；
     * 1：绑定；
     * 3：解绑；
     */
    private String status;

}
