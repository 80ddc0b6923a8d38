package com.valsalin.integration.sap.client.model.response;

import java.util.List;
import lombok.Data;

/** Stand-in for the SAP cloud integration library's class of the same name (served by no registry). */
@Data
public class SapCloudCustomerSalesArea {
    private String customer;

    private String salesOrganization;

    private String distributionChannel;

    private String salesGroup;

    private String salesOffice;

    private String customerGroup;

    private String supplyingPlant;

    private String shippingCondition;

    private List<SapCloudCustomerBusinessPartnerAddress> customerAddresseList;
}
