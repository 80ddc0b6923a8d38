package com.valsalin.integration.sap.client.model.response;

import java.util.Date;
import java.util.List;
import lombok.Data;

/** Stand-in for the SAP cloud integration library's class of the same name (served by no registry). */
@Data
public class SapCloudCustomerSubject {
    private String businessPartner;

    private String businessPartnerName;

    private String businessPartnerGrouping;

    private Date lastChangeDateTime;

    private List<SapCloudCustomerSalesArea> customerSalesAreaList;

    private List<SapCloudCustomerCompany> customerConfigList;
}
