package com.valsalin.integration.sap.client.model.response;

import java.math.BigDecimal;
import lombok.Data;

/** Stand-in for the SAP cloud integration library's class of the same name (served by no registry). */
@Data
public class SapCloudCustomerMoney {
    private String customerCode;

    private String customerName;

    private BigDecimal customerTotalRemainMoney;

    private BigDecimal customerCreditLimitMoney;

    private BigDecimal accountTotalRemainMoney;

    private BigDecimal goodsAccountRemainMoney;

    private BigDecimal expenseAccountRemainMoney;

    private BigDecimal outstandingSalesBillMoney;
}
