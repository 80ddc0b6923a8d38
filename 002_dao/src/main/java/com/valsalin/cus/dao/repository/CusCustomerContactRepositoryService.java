/*
 * Data-access contract for customer contacts: besides generic CRUD it inserts single contacts,
 * loads them by one or many customer ids, bulk-removes them by customer ids, and reads or updates
 * the default contact.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;

import java.util.List;

public interface CusCustomerContactRepositoryService extends IService<CusCustomerContact> {

    void insert(CusCustomerContact customerContact);

    List<CusCustomerContact> getByCustomerId(Long customerId);

    void removeByCustomerIds(List<Long> customerIds);

    void updateCustomerContactDefault(List<CusCustomerContact> cusCustomerContactList, CusCustomerContact customerContact);

    CusCustomerContact queryDefaultContact(Long customerId);

    /**
     * Returns contact ids only, filtered by the same CustomerPageDTO that drives the customer
     * listing.
     */
    List<Long> queryIdsByCustomerPage(CustomerPageDTO pageDTO);

    List<CusCustomerContact> getByCustomerIds(List<Long> customerIds);
}
