/*
 * Pairs a successful certification info id with its customer's code and name.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

/**
 * 认证成功的实名信息及其客户
 */
@Data
public class CertificationSuccessDTO {

    /** 实名信息id */
    private Long id;

    private String customerCode;

    private String customerName;
}
