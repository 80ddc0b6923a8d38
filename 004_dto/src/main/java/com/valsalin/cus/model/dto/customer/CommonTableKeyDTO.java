/*
 * Groups one OA object for each customer sub-record type (blacklist, salesman, contact, payment,
 * address, store) into a single Lombok @Data carrier with generated accessors.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * oa 公共数据
 */

@Data
public class CommonTableKeyDTO {

    private CusCustomerBlacklistOaDTO customerBlacklists;
    private CusCustomerSalesmanOaDTO cusCustomerSalesmen;
    private CustomerContactOaDTO customerContacts;
    private CustomerPaymentOaDTO customerPayments;
    private CustomerAddressOaDTO customerAddresses;
    private CustomerStoreOaDTO customerStores;

}
