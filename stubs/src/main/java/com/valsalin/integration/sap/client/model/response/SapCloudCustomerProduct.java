package com.valsalin.integration.sap.client.model.response;

import java.util.Date;
import lombok.Data;

/** Stand-in for the SAP cloud integration library's class of the same name (served by no registry). */
@Data
public class SapCloudCustomerProduct {
    private String customer;

    private String salesOrganization;

    private String distributionChannel;

    private String salesGroupNum;

    private String productNum;

    private Date effStartDate;

    private Date effEndDate;

    private Date lastChangeDateTime;
}
