/*
 * Reports a customer's certification status together with the linked certification info id.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

/**
 * 客户实名状态
 */
@Data
public class CertificationCheckDTO {

    private Long customerId;

    private String customerName;

    private String customerCode;

    /** 认证状态 */
    private String certificationStatus;

    private Long cusCertificationInfoId;
}
