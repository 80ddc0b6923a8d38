/*
 * Adds no fields, reusing the contact fields of CustomerContactVO for approval data.
 */
package com.valsalin.cus.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CustomerContactApprovalVO extends CustomerContactVO{
}
