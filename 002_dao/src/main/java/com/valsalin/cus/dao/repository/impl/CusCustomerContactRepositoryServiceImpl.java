/*
 * Stores and queries customer contacts keyed by cusCustomerId, mostly with MyBatis-Plus lambda
 * wrappers. Besides insert, list and delete by customer, it updates a batch of contacts and one
 * contact in a single transaction to change the default contact. It reads the one contact flagged
 * isDefault = 1. It also collects the customer ids whose contacts match name or phone-hash filters
 * from a customer page DTO, so a customer search can be narrowed by contact data.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerContactMapper;
import com.valsalin.cus.dao.repository.CusCustomerContactRepositoryService;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户联系人表 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerContactRepositoryServiceImpl extends ServiceImpl<CusCustomerContactMapper, CusCustomerContact> implements CusCustomerContactRepositoryService {

    @Override
    public void insert(CusCustomerContact customerContact) {
        save(customerContact);
    }

    @Override
    public List<CusCustomerContact> getByCustomerId(Long customerId) {
        // Sorting descending on isDefault puts the contact flagged 1 ahead of the customer's other
        // contacts.
        return list(new QueryWrapper<CusCustomerContact>().lambda()
                .eq(CusCustomerContact::getCusCustomerId, customerId).orderByDesc(CusCustomerContact::getIsDefault));
    }

    @Override
    public void removeByCustomerIds(List<Long> customerIdList) {
        remove(new QueryWrapper<CusCustomerContact>().lambda()
                .in(CusCustomerContact::getCusCustomerId, customerIdList));
    }

    /**
     * Both updates run in one transaction, and any exception, checked ones included, rolls both
     * back. The batch update and the single update therefore commit or fail together.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateCustomerContactDefault(List<CusCustomerContact> customerContactList, CusCustomerContact customerContact) {
        updateBatchById(customerContactList);
        updateById(customerContact);
    }

    @Override
    public CusCustomerContact queryDefaultContact(Long customerId) {
        // Passing false to getOne makes it return the first row instead of throwing when a
        // customer has more than one contact with isDefault 1.
        return getOne(new QueryWrapper<CusCustomerContact>().lambda()
                .eq(CusCustomerContact::getCusCustomerId, customerId)
                .eq(CusCustomerContact::getIsDefault, 1),false);
    }

    @Override
    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
        // Flag value 0 builds an OR of LIKE clauses and value 1 builds an exact IN list. Any other
        // flag value, including null, adds no filter for that field.
        Integer intersection = 0;
        Integer union = 1;
        LambdaQueryWrapper<CusCustomerContact> queryWrapper = new LambdaQueryWrapper<>();
        // Selects only the customer id column, optionally limited to the ids in
        // idsSearchBySubTable when that list is non-empty.
        queryWrapper.select(CusCustomerContact::getCusCustomerId)
                .in(CollUtil.isNotEmpty(customerPageDTO.getIdsSearchBySubTable()),
                        CusCustomerContact::getCusCustomerId, customerPageDTO.getIdsSearchBySubTable());
        if (CollUtil.isNotEmpty(customerPageDTO.getContactNameList())) {
            if (ObjectUtil.equals(customerPageDTO.getContactNameIsUnion(), intersection)) {
                // For example, names [Li, Wang] with flag 0 add AND (contact_name LIKE '%Li%' OR
                // contact_name LIKE '%Wang%'), so a contact matching either fragment qualifies.
                queryWrapper.and(innerWrapper -> {
                    for (String contactName : customerPageDTO.getContactNameList()) {
                        innerWrapper.or().like(CusCustomerContact::getContactName, contactName);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getContactNameIsUnion(), union)) {
                queryWrapper.in(CusCustomerContact::getContactName, customerPageDTO.getContactNameList());
            }
        }
        if (CollUtil.isNotEmpty(customerPageDTO.getContactPhoneList())) {
            if (ObjectUtil.equals(customerPageDTO.getContactPhoneIsUnion(), intersection)) {
                queryWrapper.and(innerWrapper -> {
                    for (String contactPhone : customerPageDTO.getContactPhoneList()) {
                        // Phone terms are compared with the contactHashPhone column, both here and
                        // in the IN branch below.
                        innerWrapper.or().like(CusCustomerContact::getContactHashPhone, contactPhone);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getContactPhoneIsUnion(), union)) {
                queryWrapper.in(CusCustomerContact::getContactHashPhone, customerPageDTO.getContactPhoneList());
            }
        }
        // Each matching contact row yields its customer id, so a customer with several matching
        // contacts appears more than once in the result.
        List<Long> ids= this.listObjs(queryWrapper, obj -> Long.valueOf(obj.toString()));
        return ids;
    }

    @Override
    public List<CusCustomerContact> getByCustomerIds(List<Long> customerIds) {
        return list(new QueryWrapper<CusCustomerContact>().lambda()
                .in(CusCustomerContact::getCusCustomerId, customerIds));
    }
}
