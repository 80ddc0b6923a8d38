package com.valsalin.integration.sap.client.model.response;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/** Stand-in for the SAP cloud integration library's class of the same name (served by no registry). */
@Data
public class SapCloudCustomerPrice {
    private String conditionRecord;

    private String conditionTable;

    private String salesOrganization;

    private String customerGroup;

    private String customer;

    private String material;

    private Date conditionValidityStartDate;

    private Date conditionValidityEndDate;

    private BigDecimal conditionRateValue;

    private String conditionRateValueUnit;

    private String conditionCurrency;

    private String conditionQuantityUnit;

    private int conditionQuantity;

    private Date lastChangeDateTime;
}
