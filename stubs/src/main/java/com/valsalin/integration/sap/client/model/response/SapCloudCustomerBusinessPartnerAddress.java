package com.valsalin.integration.sap.client.model.response;

import lombok.Data;

/** Stand-in for the SAP cloud integration library's class of the same name (served by no registry). */
@Data
public class SapCloudCustomerBusinessPartnerAddress {
    private String businessPartner;

    private String region;

    private String careOfName;

    private String phoneNumber;

    private String additionalStreetSuffixName;
}
