/*
 * Receives a real-name verification callback, including its timestamp and sign; every field is a
 * String and no value is checked here.
 */
package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 实名认证结果回调
 */
@Data
public class NotifyRealNameDTO {

    /** 认证流水号 */
    private String serialNo;

    /** 用户编号 */
    private String customerId;

    /** 认证状态 */
    private String status;

    private String statusDesc;

    private String certStatus;

    /** 认证类型 */
    private String authenticationType;

    private String timestamp;

    /** 签名 */
    private String sign;
}
