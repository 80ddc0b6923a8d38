/*
 * Lombok @Data holder for one credit strategy detail row, linking a strategy id to a customer
 * subject and a customer.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

@Data
public class CusCreditStrategyDetailsDTO {
    private Long id;
    private Long cusCreditStrategyId;
    private Long cusCustomerSubjectId;
    private String cusCustomerSubjectCode;
    private String cusCustomerSubjectName;

    private String organization;
    private String idCard;

    /**
     * The customer id, code and name follow the same pattern as the subject fields above.
     */
    private Long cusCustomerId;
    private String cusCustomerCode;
    private String cusCustomerName;
}
