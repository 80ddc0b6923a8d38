/*
 * Holds one CustomerApprovalTableKey value in a Lombok-generated data object.
 */
package com.valsalin.cus.model.dto.customer.oa;

import lombok.Data;

@Data
public class CustomerApprovalTableKeyDTO {

    private CustomerApprovalTableKey customerApprovalFormDetailDTOList;
}
