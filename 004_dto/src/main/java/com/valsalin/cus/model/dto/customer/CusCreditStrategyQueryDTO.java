/*
 * Query input holding a customer subject id and a customer id as nullable Long wrappers.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

@Data
public class CusCreditStrategyQueryDTO {
    private Long cusCustomerSubjectId;
    private Long cusCustomerId;
}
