/*
 * Implements the price lookups with MyBatis-Plus lambda wrappers run through the mapper that
 * ServiceImpl supplies. The list query ANDs equality filters on condition table, sales
 * organization, customer group and material, and adds customer only for table 902 with a non-empty
 * customer. The single lookup filters by table and condition record.
 */
package com.valsalin.cus.integration.dao.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.integration.dao.SapCloudCustomerPriceRepository;
import com.valsalin.cus.integration.dao.mapper.mysql.SapCloudCustomerPriceMapper;
import com.valsalin.cus.integration.model.entity.SapCloudCustomerPriceModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SapCloudCustomerPriceRepositoryImpl extends ServiceImpl<SapCloudCustomerPriceMapper, SapCloudCustomerPriceModel> implements SapCloudCustomerPriceRepository {

    @Override
    public List<SapCloudCustomerPriceModel> selectCustomerPriceInfo(String conditionTable, String salesOrganization, String customerGroup, String customer, String material) {
        LambdaQueryWrapper<SapCloudCustomerPriceModel> queryWrapper = new LambdaQueryWrapper<>();
        // A null argument is still added as an equality condition rather than skipped.
        queryWrapper.eq(SapCloudCustomerPriceModel::getConditionTable, conditionTable);
        queryWrapper.eq(SapCloudCustomerPriceModel::getSalesOrganization, salesOrganization);
        queryWrapper.eq(SapCloudCustomerPriceModel::getCustomerGroup, customerGroup);

        // The customer filter only applies to condition table 902
        if (StringUtils.isNotEmpty(customer) && StringUtils.equalsIgnoreCase(conditionTable, "902")) {
            queryWrapper.eq(SapCloudCustomerPriceModel::getCustomer, customer);
        }
        queryWrapper.eq(SapCloudCustomerPriceModel::getMaterial, material);
        return super.baseMapper.selectList(queryWrapper);
    }

    @Override
    public SapCloudCustomerPriceModel selectCustomerPriceInfo(String conditionTable, String conditionRecord) {
        LambdaQueryWrapper<SapCloudCustomerPriceModel> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SapCloudCustomerPriceModel::getConditionTable, conditionTable);
        queryWrapper.eq(SapCloudCustomerPriceModel::getConditionRecord, conditionRecord);

        // Returns null when no row matches; more than one match throws instead of picking one.
        return super.baseMapper.selectOne(queryWrapper);
    }

}
