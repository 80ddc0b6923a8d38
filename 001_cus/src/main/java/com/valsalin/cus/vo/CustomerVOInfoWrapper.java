/*
 * Groups one customer VO with its related invoice, address, sender address, salesman, channel,
 * store and subject lists, so they can be built and passed around as one object.
 */
package com.valsalin.cus.vo;

import com.valsalin.cus.vo.certification.CusCustomerSubjectVO;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * Any list not set on the builder stays null, not empty, so callers must check for null.
 */
@Data
@Builder
public class CustomerVOInfoWrapper {

    private CustomerVO customerVO;

    private List<CustomerInvoiceVO> invoiceVOList;

    private List<CustomerAddressVO> addressVOList;

    private List<CustomerAddressSenderVO> addressSenderVOList;

    private List<CustomerSalesmanVO> salesmanVOList;
    private List<CustomerChannelVO> channelVOList;
    private List<CustomerStoreVO> storeVOList;

    private List<CusCustomerSubjectVO> cusCustomerSubjectVOList;


}
