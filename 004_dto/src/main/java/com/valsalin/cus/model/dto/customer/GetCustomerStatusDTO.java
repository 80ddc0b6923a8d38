/*
 * Wraps one String field, isQueryContract, with Lombok-generated accessors and no constraints on
 * its value.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

@Data
public class GetCustomerStatusDTO {

    private String isQueryContract;

}
