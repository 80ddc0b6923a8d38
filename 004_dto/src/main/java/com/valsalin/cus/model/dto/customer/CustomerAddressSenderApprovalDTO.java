package com.valsalin.cus.model.dto.customer;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Adds no fields. With callSuper = false, any two instances compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class CustomerAddressSenderApprovalDTO extends CustomerAddressSenderDTO {


}
