/*
 * Reads and writes customer store rows through MyBatis-Plus, adding paged queries, filtered lists
 * and deletes and saves that span several tables. Paging and counting use custom mapper SQL. The
 * list queries build lambda wrappers on the inherited base service and sort by store code
 * ascending. The delete and save-with-customer methods run inside Spring transactions, so the
 * store change and the related business, sales-support or customer writes commit or roll back
 * together.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.util.StringUtil;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerStoreMapper;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreBusinessBaseRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreBusinessCooperateSituationRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreGoodsSaleRepositoryService;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.CustomerStorePageQueryDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CusCustomerStoreRepositoryServiceImpl extends ServiceImpl<CusCustomerStoreMapper, CusCustomerStore> implements CusCustomerStoreRepositoryService {


    @Autowired
    CusStoreBusinessBaseRepositoryService cusStoreBusinessBaseRepositoryService;

    @Autowired
    CusStoreGoodsSaleRepositoryService cusStoreGoodsSaleRepositoryService;


    @Autowired
    CusStoreBusinessCooperateSituationRepositoryService situationRepositoryService;

    @Autowired
    CusStoreSaleBaseRepositoryServiceImpl storeSaleBaseRepositoryService;

    @Autowired
    CusCustomerStoreMapper cusCustomerStoreMapper;

    @Autowired
    CusCustomerRepositoryService customerRepositoryService;

    /**
     * 门店信息
     */
    @Override
    public Page<CustomerStoreDTO> queryPageCustomerStore(Page<CusCustomerStore> page, CustomerStorePageQueryDTO dto) {
        // Turning off count optimisation makes the pagination plugin count over the mapper's SQL
        // as written, rather than a rewritten form that may drop joins or ordering, so the total
        // matches the rows the query can return.
        page.setOptimizeCountSql(false);
        return cusCustomerStoreMapper.queryPageCustomerStore(page, dto);
    }

    /**
     * 门店信息
     */
    @Override
    public Integer queryCountCustomerStore(Page<CusCustomerStore> page, CustomerStorePageQueryDTO dto) {
        page.setOptimizeCountSql(false);
        return cusCustomerStoreMapper.queryCountCustomerStore(dto);
    }

    /**
     * 删除客户门店信息
     *
     * @param cusIds
     */
    @Override
    public void removeByCusIds(List<Long> cusIds) {
        // Deletes every store whose customer id is in the list, so one call clears the stores of
        // several customers at once.
        this.remove(new LambdaQueryWrapper<CusCustomerStore>().in(CusCustomerStore::getCusCustomerId, cusIds));
    }

    @Override
    public List<CusCustomerStore> listByStoreIds(List<Long> ids) {
        return cusCustomerStoreMapper.listByStoreIds(ids);
    }

    @Override
    public List<CusCustomerStore> queryByCondition(CustomerStoreDTO dto) {
        // Each filter is added only when its value is present. A null customer id or an empty
        // channel type drops that condition, so a DTO with neither returns all stores, ordered by
        // store code ascending.
        return this.list(new QueryWrapper<CusCustomerStore>().lambda().eq(ObjectUtil.isNotNull(dto.getCusCustomerId()),
                        CusCustomerStore::getCusCustomerId, dto.getCusCustomerId())
                .eq(StringUtil.isNotEmpty(dto.getChannelType()),
                        CusCustomerStore::getChannelType, dto.getChannelType())
                .orderBy(true, true, CusCustomerStore::getStoreCode));
    }

    @Override
    public List<CusCustomerStore> queryByCusCustomerId(Long cusCustomerId) {
        return this.list(new QueryWrapper<CusCustomerStore>().lambda().eq(CusCustomerStore::getCusCustomerId, cusCustomerId)
                .orderBy(true, true, CusCustomerStore::getStoreCode));
    }

    @Override
    public List<CusCustomerStore> queryByCusCustomerIds(List<Long> cusCustomerIds) {
        return this.list(new QueryWrapper<CusCustomerStore>().lambda().in(CusCustomerStore::getCusCustomerId, cusCustomerIds)
                .orderBy(true, true, CusCustomerStore::getStoreCode));
    }


    /**
     * rollbackFor = Exception.class makes checked exceptions roll back too, so the store removal
     * is undone if a later delete fails. The hutool checks skip a null or empty id list, and if
     * both lists are skipped only the store row is removed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteCustomerStore(Long storeId, List<Long> businessIdList, List<Long> saleBaseIdList) {
        //门店
        this.removeById(storeId);
        //业务
        if (CollectionUtil.isNotEmpty(businessIdList)) {
            cusStoreBusinessBaseRepositoryService.deleteBusinessList(businessIdList);
        }
        //销售支持信息
        if (CollectionUtil.isNotEmpty(saleBaseIdList)) {
            storeSaleBaseRepositoryService.deleteStoreSale(saleBaseIdList);
        }
    }

    /**
     * Uses the default Spring rule, where only unchecked exceptions and errors roll back. The
     * stores are removed first, then the customers supplied by the caller are updated by id. A
     * null or empty customer list skips that step.
     */
    @Override
    @Transactional
    public void deleteCustomerStore(List<Long> storeIds, List<CusCustomer> cusCustomers) {
        this.removeByIds(storeIds);
        if (CollUtil.isNotEmpty(cusCustomers)) {
            customerRepositoryService.updateBatchById(cusCustomers);
        }
    }

    /**
     * Inserts the store and updates the customer by its id in one transaction, so a failed
     * customer update also undoes the new store when the failure is an unchecked exception.
     */
    @Override
    @Transactional
    public void saveCustomerStoreAndUpdateCustomer(CusCustomerStore customerStore, CusCustomer customer) {
        this.save(customerStore);
        customerRepositoryService.updateById(customer);
    }
}
