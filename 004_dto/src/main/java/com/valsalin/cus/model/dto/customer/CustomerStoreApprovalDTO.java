/*
 * Adds no fields; carries exactly the data of CustomerStoreDTO.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

@Data
public class CustomerStoreApprovalDTO extends CustomerStoreDTO {

}
