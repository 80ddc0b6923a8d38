/*
 * Links a customer id with its certification info and subject record ids; none are validated.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

@Data
public class CertificationInfoSubjectDTO {

    /** 客户id */
    private Long cusCustomerId;

    /** 客户认证信息表id */
    private Long cusCertificationInfoId;

    /** 客户主体表id */
    private Long cusCustomerSubjectId;

}
