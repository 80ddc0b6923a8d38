/*
 * Pairs a subject id with a customer id, the latter typed String rather than Long.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

@Data
public class SubjectCusCustomerDTO {


    /**
     * 企业主体id
     */
    private Long cusCustomerSubjectId;

    /**
     * 客户id
     */
    private String cusCustomerId;

}
