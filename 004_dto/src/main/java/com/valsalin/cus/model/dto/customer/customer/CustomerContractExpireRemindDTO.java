/*
 * Identifies a customer by id, code and name for a contract-expiry reminder.
 */
package com.valsalin.cus.model.dto.customer.customer;

import lombok.Data;

/**
 * 客户合同到期提醒
 */
@Data
public class CustomerContractExpireRemindDTO {

    /** 客户id */
    private Long id;

    private String customerCode;

    private String customerName;
}
