package com.valsalin.mdm.model.dto.supplier;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class SupplierQueryDTO {
    private String supplierCode;
}
