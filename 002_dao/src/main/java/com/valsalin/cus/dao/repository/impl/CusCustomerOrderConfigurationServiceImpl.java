/*
 * Stores and reads customer order configuration rows, keyed by customer id. The remove method
 * deletes the rows of one customer that are missing from a given list. Listing by customer and
 * export rows go through mapper queries. A lookup finds a customer's rows by exact third product
 * number.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerOrderConfigurationMapper;
import com.valsalin.cus.dao.repository.CusCustomerOrderConfigurationService;
import com.valsalin.cus.model.dto.customer.export.CustomerOrderConfigExportDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfiguration;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class CusCustomerOrderConfigurationServiceImpl extends ServiceImpl<CusCustomerOrderConfigurationMapper, CusCustomerOrderConfiguration> implements CusCustomerOrderConfigurationService {
    @Override
    public void removeByCustomerId(Long customerId, List<CusCustomerOrderConfiguration> configurationList) {
        // For example, customer 5 with list ids 2, null and 9 deletes that customer's rows whose
        // id is neither 2 nor 9. Null ids are filtered out first. A null or empty list, or a list
        // with no ids, deletes all of the customer's configuration rows.
        LambdaQueryWrapper<CusCustomerOrderConfiguration> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerOrderConfiguration::getCusCustomerId, customerId);
        if (CollUtil.isNotEmpty(configurationList)) {
            List<Long> ids = configurationList.stream().map(CusCustomerOrderConfiguration::getId).filter(Objects::nonNull).collect(Collectors.toList());
            wrapper.notIn(CollUtil.isNotEmpty(ids), CusCustomerOrderConfiguration::getId, ids);
        }
        this.remove(wrapper);
    }

    @Override
    public List<CusCustomerOrderConfiguration> selectCustomerOrderConfigurationByCustomerId(Long customerId) {
        LambdaQueryWrapper<CusCustomerOrderConfiguration> wrapper = new LambdaQueryWrapper<>();
        return this.list(wrapper.eq(CusCustomerOrderConfiguration::getCusCustomerId, customerId));
    }

    @Override
    public List<CusCustomerOrderConfiguration> selectCustomerOrderConfigurationBeforeExpireWarn(Integer beforeDay) {
        return null;
    }

    @Override
    public List<CustomerOrderConfigExportDTO> selectExportListByCustomerList(List<Long> customerIds) {
        // Returns export DTOs straight from the mapper for all listed customers.
        return this.baseMapper.selectExportListByCustomerList(customerIds);
    }

    @Override
    public List<CusCustomerOrderConfiguration> listByCustomerIds(List<Long> customerIds) {
        // Delegates to a mapper query; the single-customer read above builds an equality wrapper
        // instead.
        return this.baseMapper.listByCustomerIds(customerIds);
    }

    /**
     * The third-party product number is compared with the third product number column, exactly
     * and per customer. A null customer id or code yields no rows.
     */
    @Override
    public List<CusCustomerOrderConfiguration> queryConfigurationByProductNum(Long customerId, String thirdProductNum) {
        // Both conditions are unconditional equality checks, so the result holds every
        // configuration of that customer with exactly this number, and there may be several.
        return this.list(new QueryWrapper<CusCustomerOrderConfiguration>().lambda()
                .eq(CusCustomerOrderConfiguration::getCusCustomerId, customerId)
                .eq(CusCustomerOrderConfiguration::getThirdProductNum, thirdProductNum));
    }
}
