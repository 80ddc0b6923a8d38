package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

import java.util.List;

/**
 * 实名认证作废
 */
@Data
public class CertificationCancelDTO {

    /** 实名信息id */
    private List<Long> idList;

    /** 作废原因 */
    private String cancelReason;
}
