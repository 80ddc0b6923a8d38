package com.valsalin.integration.sap.client.model.response;

import lombok.Data;

/** Stand-in for the SAP cloud integration library's class of the same name (served by no registry). */
@Data
public class SapCloudCustomerCompany {
    private String companyCode;

    private String YY1_YWY_cco;

    private String YY1_LTTS_cco;

    private String YY1_FLSYBL_cco;

    private String YY1_MOQ_JE_cco;

    private String YY1_FHKCDD_cco;

    private String YY1_YFQGZ_cco;
}
