/*
 * Links a certification info id to its customer and customer subject ids.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

/**
 * 客户的实名信息及所属主体
 */
@Data
public class CusCertificationInfoSubjectDTO {

    /** 实名信息id */
    private Long id;

    private Long cusCustomerId;

    private Long cusCustomerSubjectId;
}
