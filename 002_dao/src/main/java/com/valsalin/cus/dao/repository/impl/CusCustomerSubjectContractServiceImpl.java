/*
 * Saves a customer subject contract and, in the same transaction, writes the customers linked to
 * it.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerSubjectContractMapper;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户账套合同信息 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerSubjectContractServiceImpl extends ServiceImpl<CusCustomerSubjectContractMapper, CusCustomerSubjectContract> implements CusCustomerSubjectContractService {

    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;

    /**
     * With rollbackFor = Exception.class, any exception rolls back both writes. saveOrUpdate
     * inserts the contract when it has no id or no matching row and updates it otherwise. The
     * customer batch does the same for each row and is skipped for a null or empty list.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insert(CusCustomerSubjectContract cusCustomerSubjectContract, List<CusCustomer> customerList) {
        //修改合同信息
        this.saveOrUpdate(cusCustomerSubjectContract);
        if (CollUtil.isNotEmpty(customerList)) {
            //修改客户信息
            customerRepositoryService.saveOrUpdateBatch(customerList);
        }
    }
}
