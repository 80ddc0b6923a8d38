/*
 * Holds a customer's modifiable fields for an approval as plain strings, with Lombok @Data
 * generating getters, setters, equals, hashCode and toString.
 */
package com.valsalin.cus.model.dto.customer.approval;

import lombok.Data;

@Data
public class CustomerApprovalModifyDetailDTO {

    private String customerCode;

    private String customerName;

    private String customerSource;

    private String customerSourcePlatform;

    private String customerType;

    private String address;

    private String detailAddress;

    private String settleType;

    private String purchaseMode;

    private String customerCategory;

    /**
     * The yes/no-style fields here are strings, not booleans, so callers compare their text
     * values.
     */
    private String isHasStore;

    private String isTracelessDelivery;

    private String invoiceTitleDefaultRule;

    private String invoiceRemarkRule;

    private String customerAccountName;

    private String customerAccountPhone;
}
