package com.valsalin.mdm.api.model.vo.supplier;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class SupplierVO {
    private Long id;

    private String supplierCode;
}
