package com.valsalin.mdm.api.model.vo.salesman;

import lombok.Data;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
@Data
public class SalesmanBrandVO {
    private Long mdmSalesmanId;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    private String status;
}
