package com.valsalin.cus.model.dto.customer;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * equals and hashCode ignore inherited contact fields, so any two instances compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class CustomerContactApprovalDTO extends CustomerContactDTO {
}
