/*
 * Declares no fields, so Lombok @Data adds only equals, hashCode and toString.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

@Data
public class QrCodeDTO {
}
