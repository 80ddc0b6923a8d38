/*
 * Adds no fields; its Lombok equals and hashCode also compare state inherited from
 * CustomerContactDTO.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class CustomerContactApprovalDTO extends CustomerContactDTO {
}
