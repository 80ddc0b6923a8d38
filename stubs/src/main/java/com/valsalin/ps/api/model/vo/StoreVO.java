package com.valsalin.ps.api.model.vo;

import java.math.BigDecimal;
import lombok.Data;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
@Data
public class StoreVO {
    private Long id;

    private Long cusCustomerId;

    private String storeType;

    private BigDecimal officeTransport;

    private BigDecimal unOfficeTransport;
}
