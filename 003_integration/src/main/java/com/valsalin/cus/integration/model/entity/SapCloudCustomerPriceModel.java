/*
 * Maps one row of sap_cloud_customer_price: a pricing condition scoped by sales organization,
 * material, customer or customer group, with a validity window and a rate with unit, currency and
 * quantity basis.
 */
package com.valsalin.cus.integration.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@TableName("sap_cloud_customer_price")
@Data
public class SapCloudCustomerPriceModel {

    private Long id;

    private String conditionRecord;

    private String salesOrganization;

    private String material;

    private String customer;

    private String customerGroup;

    /**
     * fastjson writes and reads both validity dates as text in this pattern.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date conditionValidityStartDate;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date conditionValidityEndDate;

    private String conditionTable;

    private BigDecimal conditionRateValue;

    private String conditionRateValueUnit;

    private String conditionCurrency;

    private String conditionQuantityUnit;

    private int conditionQuantity;

}
