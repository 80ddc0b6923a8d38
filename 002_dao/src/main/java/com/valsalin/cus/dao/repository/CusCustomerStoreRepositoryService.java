/*
 * Declares data access for CusCustomerStore rows, which tie customers to stores, on top of
 * IService CRUD. It adds two delete overloads, lookups by customer or store ids, paging and
 * counting, and a save that takes the CusCustomer alongside the new store row.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.CustomerStorePageQueryDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;

import java.util.List;

/**
 * The interface has no javadoc; the type it manages is CusCustomerStore.
 */
public interface CusCustomerStoreRepositoryService extends IService<CusCustomerStore> {

    /**
     * Delete overload that is scoped to one customer and takes both store ids and customer-store
     * row ids.
     */
    void deleteCustomerStore(Long cusCustomerId, List<Long> storeIds, List<Long> cusCustomerStoreIds);

    /**
     * 根据客户主键ID,删除客户业务归属
     *
     * @param needDeleteIds
     * @param customerList
     */
    void deleteCustomerStore(List<Long> needDeleteIds, List<CusCustomer> customerList);

    /**
     * Filters by a CustomerStoreDTO and returns entities.
     */
    List<CusCustomerStore> queryByCondition(CustomerStoreDTO customerStoreDTO);


    /**
     * Single-customer form of queryByCusCustomerIds.
     */
    List<CusCustomerStore> queryByCusCustomerId(Long cusCustomerId);

    /**
     * The parameter is a List despite its singular name.
     */
    List<CusCustomerStore> queryByCusCustomerIds(List<Long> cusCustomerId);

    /**
     * Takes a Page typed on the entity but returns one typed on CustomerStoreDTO.
     */
    Page<CustomerStoreDTO> queryPageCustomerStore(Page<CusCustomerStore> basicInfoPage, CustomerStorePageQueryDTO customerStorePageQueryDTO);

    /**
     * Takes the same Page and query DTO as the paged query but returns only an Integer.
     */
    Integer queryCountCustomerStore(Page<CusCustomerStore> basicInfoPage, CustomerStorePageQueryDTO customerStorePageQueryDTO);

    /**
     * Removes by customer ids, not by store row ids.
     */
    void removeByCusIds(List<Long> ids);

    /**
     * Matches the store id column, not the row id.
     */
    List<CusCustomerStore> listByStoreIds(List<Long> storeIds);

    /**
     * Takes both the store row and the CusCustomer, so store and customer changes come through one
     * call.
     */
    void saveCustomerStoreAndUpdateCustomer(CusCustomerStore cusCustomerStore, CusCustomer cusCustomer);
}
