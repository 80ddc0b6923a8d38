/*
 * Holds a customer's account balances as BigDecimal amounts; compare them with compareTo, since
 * BigDecimal equals also checks scale, so 1.0 and 1.00 are not equal.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 客户sap账户金额（字段同 SapCustomerMoney）
 */
@Data
public class SapCustomerMoneyVO {

    /** 客户编号 */
    private String customerCode;
    private String customerName;
    /** 客户总余额 */
    private BigDecimal customerTotalRemainMoney;
    /** 授信金额 */
    private BigDecimal customerCreditLimitMoney;
    /** 账户总余额 */
    private BigDecimal accountTotalRemainMoney;
    /** 商品账户余额 */
    private BigDecimal goodsAccountRemainMoney;
    /** 费用账户余额 */
    private BigDecimal expenseAccountRemainMoney;
    /** 未出库销售单金额 */
    private BigDecimal outstandingSalesBillMoney;
}
