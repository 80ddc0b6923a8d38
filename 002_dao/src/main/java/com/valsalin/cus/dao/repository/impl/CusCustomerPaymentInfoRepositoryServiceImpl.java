/*
 * Data access for customer payment-info rows over MyBatis-Plus. Rows are inserted one at a time,
 * looked up by customer with optional payment type, bank and payer-identity filters, deleted by
 * customer ids, or loaded by payment ids through a mapper query. queryIdsByCustomerPage turns a
 * page DTO's payment filters into a list of customer ids.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerPaymentInfoMapper;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoRepositoryService;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 客户付款信息(CusCustomerPaymentInfo)表服务实现
 *
 */
@Service
public class CusCustomerPaymentInfoRepositoryServiceImpl extends ServiceImpl<CusCustomerPaymentInfoMapper, CusCustomerPaymentInfo> implements CusCustomerPaymentInfoRepositoryService {
    /**
     * Injected mapper used only by listByPaymentIds.
     */
    @Autowired
    CusCustomerPaymentInfoMapper cusCustomerPaymentInfoMapper;

    @Override
    public void insert(CusCustomerPaymentInfo customerPaymentInfo) {
        this.save(customerPaymentInfo);
    }

    /**
     * 通过实体作为筛选条件查询
     *
     * @param dto 实例对象
     * @return 对象列表
     */
    @Override
    public List<CusCustomerPaymentInfo> getByCustomerId(CustomerPaymentDTO dto) {

        // Customer id is always applied. Payment type is applied only when non-null and bank only
        // when not blank, so a DTO holding just a customer id returns all of that customer's rows.
        return this.list(new QueryWrapper<CusCustomerPaymentInfo>().lambda()
                .eq(CusCustomerPaymentInfo::getCusCustomerId, dto.getCusCustomerId())
                .eq(ObjectUtil.isNotNull(dto.getPaymentType()), CusCustomerPaymentInfo::getPaymentType, dto.getPaymentType())
                .eq(StringUtils.isNotBlank(dto.getBank()), CusCustomerPaymentInfo::getBank, dto.getBank())
                //传入isCustomerSubject时，排除付款人身份为0的记录
                .ne(ObjectUtil.isNotNull(dto.getIsCustomerSubject()), CusCustomerPaymentInfo::getPayerIdentity, 0)
        );
    }

    @Override
    public List<CusCustomerPaymentInfo> getByCustomerIds(List<Long> customerIds) {
        return this.list(new QueryWrapper<CusCustomerPaymentInfo>().lambda()
                .in(CusCustomerPaymentInfo::getCusCustomerId, customerIds)
        );
    }

    @Override
    public List<CusCustomerPaymentInfo> getCustomerSubjectByCustomerId(Long cusCustomerId, List<String> accountNames) {
        // Returns only rows whose payer identity is 0, the set that the isCustomerSubject filter
        // in getByCustomerId excludes, further limited to exact matches on the given account
        // names.
        return this.list(new QueryWrapper<CusCustomerPaymentInfo>().lambda()
                .eq(CusCustomerPaymentInfo::getCusCustomerId, cusCustomerId)
                .in(CusCustomerPaymentInfo::getAccountName, accountNames)
                .eq(CusCustomerPaymentInfo::getPayerIdentity, 0)
        );
    }

    @Override
    public void removeByCustomerIds(List<Long> customerIdList) {
        this.remove(new QueryWrapper<CusCustomerPaymentInfo>().lambda().in(CusCustomerPaymentInfo::getCusCustomerId, customerIdList));
    }

    @Override
    public List<CusCustomerPaymentInfo> listByPaymentIds(List<Long> ids) {
        return cusCustomerPaymentInfoMapper.listByPaymentIds(ids);
    }


    @Override
    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
        // These are compared with paymentAccountNameIsUnion: 0 picks the fuzzy OR branch and 1 the
        // exact IN branch. Any other value, including null, adds no account-name condition.
        Integer intersection = 0;
        Integer union = 1;
        LambdaQueryWrapper<CusCustomerPaymentInfo> queryWrapper = new LambdaQueryWrapper<>();
        // Only the customer id column is selected. The restriction to the sub-table search ids is
        // added only when that list is non-empty.
        queryWrapper.select(CusCustomerPaymentInfo::getCusCustomerId)
                .in(CollUtil.isNotEmpty(customerPageDTO.getIdsSearchBySubTable()), CusCustomerPaymentInfo::getCusCustomerId, customerPageDTO.getIdsSearchBySubTable());
        if (CollUtil.isNotEmpty(customerPageDTO.getPaymentAccountNameList())) {
            if (ObjectUtil.equals(customerPageDTO.getPaymentAccountNameIsUnion(), intersection)) {
                // Puts one LIKE per name in parentheses joined by OR, so a row matches if its
                // account name contains any of the names. Example: names A and B give AND
                // (accountName LIKE '%A%' OR accountName LIKE '%B%').
                queryWrapper.and(innerWrapper -> {
                    for (String accountName : customerPageDTO.getPaymentAccountNameList()) {
                        innerWrapper.or().like(CusCustomerPaymentInfo::getAccountName, accountName);
                    }
                });
            } else if (ObjectUtil.equals(customerPageDTO.getPaymentAccountNameIsUnion(), union)) {
                queryWrapper.in(CusCustomerPaymentInfo::getAccountName, customerPageDTO.getPaymentAccountNameList());
            }
        }
        queryWrapper.in(CollUtil.isNotEmpty(customerPageDTO.getPaymentAccountList()), CusCustomerPaymentInfo::getAccount, customerPageDTO.getPaymentAccountList());
        // Each selected value is turned into a Long through its string form. There is no distinct,
        // so a customer with several matching payment rows appears once per row.
        List<Long> idList = this.listObjs(queryWrapper, obj -> Long.valueOf(obj.toString()));
        return idList;
    }
}
