package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 证书
 */
@Data
public class CertInfoDTO {
    /**
     * 用户证书标识符
     */
    private String verifiedSerialNo;
}
