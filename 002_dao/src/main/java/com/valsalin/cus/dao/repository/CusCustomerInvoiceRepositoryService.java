/*
 * Data-access contract for customer invoice details: generic CRUD plus bulk removal by customer
 * ids, and lookups by one or many customer ids or by DTO filters such as invoice title or type.
 * Its save and update operations take the existing invoice list together with the invoice being
 * written.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;

import java.util.List;

public interface CusCustomerInvoiceRepositoryService extends IService<CusCustomerInvoice> {

    void removeByCustomerIds(List<Long> customerIds);

    List<CusCustomerInvoice> queryByCusId(Long customerId);

    List<CusCustomerInvoice> queryByParam(CustomerInvoiceDTO invoiceDTO);

    List<CusCustomerInvoice> queryByCusIds(List<Long> cusIds);

    /**
     * 保存发票信息
     *
     * @param isAdd              是否为新增
     */
    void saveCustomerInvoice(List<CusCustomerInvoice> invoices, CusCustomerInvoice cusCustomerInvoice, boolean isAdd);

    /**
     * 更新发票信息
     *
     * @param isAdd              是否为新增
     */
    void updateCustomerInvoice(List<CusCustomerInvoice> invoices, CusCustomerInvoice cusCustomerInvoice, boolean isAdd);

    /**
     * 根据客户id查询客户发票信息
     */
    CusCustomerInvoice getByCusId(CustomerInvoiceDTO invoiceDTO);

    /**
     * 客户id、发票类型、发票抬头
     */
    CusCustomerInvoice getById(CustomerInvoiceDTO invoiceDTO);
    /**
     * 根据客户id查询客户发票信息
     */
    List<CusCustomerInvoice> getByCondition(CustomerInvoiceDTO invoiceDTO);

    List<CusCustomerInvoice> queryByCustomerIdInvoiceTitle(CustomerInvoiceDTO invoiceDTO);

    List<CusCustomerInvoice> queryByInvoiceType(CustomerInvoiceDTO invoiceDTO);

    /**
     * Returns invoice ids only, filtered by a CustomerPageDTO; the contact and payment-info
     * repositories declare the same id query with the same parameter type.
     */
    List<Long> queryIdsByCustomerPage(CustomerPageDTO pageDTO);

    List<CusCustomerInvoice> getByCustomerIds(List<Long> customerIds);
}
