/*
 * Pairs a customer ID with a customer subject ID, and validation rejects the object when either
 * one is null.
 */
package com.valsalin.cus.model.dto.customer.customer;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

@Data
public class RelationCustomerSubjectDTO {

    @NotNull(message = "客户ID不能为空")
    private Long customerId;

    @NotNull(message = "客户主体ID不能为空")
    private Long customerSubjectId;
}
