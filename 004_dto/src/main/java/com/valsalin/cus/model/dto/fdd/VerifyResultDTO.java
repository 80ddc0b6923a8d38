package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 实名认证地址
 */
@Data
public class VerifyResultDTO {

    /** 认证地址 */
    private String url;

    /** 交易号 */
    private String transactionNo;
}
