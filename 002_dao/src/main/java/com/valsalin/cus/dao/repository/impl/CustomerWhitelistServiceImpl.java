/*
 * Looks up customer whitelist entries by customer and rule, each through a single MyBatis-Plus
 * lambda query. One lookup checks whether another live entry with the same rule exists; the other
 * fetches the entry in status 2. Both pass false to getOne, so extra matches give the first row
 * instead of an exception.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CustomerWhitelistMapper;
import com.valsalin.cus.dao.repository.CustomerWhitelistService;
import com.valsalin.cus.model.dto.customer.CustomerWhitelistDTO;
import com.valsalin.cus.model.entity.customer.CustomerWhitelist;

import org.springframework.stereotype.Service;

@Service
public class CustomerWhitelistServiceImpl extends ServiceImpl<CustomerWhitelistMapper, CustomerWhitelist> implements CustomerWhitelistService {

    @Override
    public CustomerWhitelist getByCustomerWhite(CustomerWhitelistDTO customerWhitelistDTO) {
        // Returns another entry for the same customer and rule, skipping rows with status 3. When
        // the DTO carries an id, that row is excluded, so an entry being edited does not match
        // itself. A null id adds no clause and every entry is compared. A non-null result means
        // the customer already has that rule.
        return getOne(new QueryWrapper<CustomerWhitelist>().lambda()
                .ne(ObjectUtils.isNotEmpty(customerWhitelistDTO.getId()), CustomerWhitelist::getId, customerWhitelistDTO.getId())
                .eq(CustomerWhitelist::getWhitelistRule, customerWhitelistDTO.getWhitelistRule())
                .ne(CustomerWhitelist::getEnableStatus, 3)
                .eq(CustomerWhitelist::getCusCustomerId, customerWhitelistDTO.getCusCustomerId()), false);
    }

    @Override
    public CustomerWhitelist getByCustomerIdAndRule(Long customerId, String whitelistRule) {
        // Matches only rows whose enable status equals 2, and returns null when none exist.
        return getOne(new QueryWrapper<CustomerWhitelist>().lambda()
                .eq(CustomerWhitelist::getCusCustomerId, customerId)
                .eq(CustomerWhitelist::getWhitelistRule, whitelistRule)
                .eq(CustomerWhitelist::getEnableStatus, 2), false);
    }
}
