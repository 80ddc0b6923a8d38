/*
 * Links a customer, by id and code, to a product number with a start and end order-config time.
 */
package com.valsalin.cus.sync.model;

import lombok.Data;

import java.util.Date;

@Data
public class SyncCusOrderConfig {

    private Long cusCustomerId;

    private String cusCustomerCode;

    private String productNum;

    private Date orderConfigStartTime;

    private Date orderConfigEndTime;
}
