/*
 * Data access for customer order control-money rows, filtered by customer id through MyBatis-Plus
 * lambda wrappers. Rows can be removed wholesale or all but a kept set. They can be read back by
 * customer alone or by customer and currency together.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerOrderControlMoneyMapper;
import com.valsalin.cus.dao.repository.CusCustomerOrderControlMoneyService;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoney;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 客户订单控货金额(CusCustomerOrderControlMoney)表服务实现
 *
 */
@Service
public class CusCustomerOrderControlMoneyServiceImpl extends ServiceImpl<CusCustomerOrderControlMoneyMapper, CusCustomerOrderControlMoney> implements CusCustomerOrderControlMoneyService {

    /**
     * Unlike removeByCustomerId, this deletes every row of the customer with no list of rows to
     * keep.
     */
    @Override
    public void cleanByCustomerId(Long customerId) {
        LambdaQueryWrapper<CusCustomerOrderControlMoney> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerOrderControlMoney::getCusCustomerId, customerId);
        this.remove(wrapper);
    }

    /**
     * Removes the customer's rows whose ids are missing from the list, so the caller's list is
     * what remains, and list entries with null ids are skipped. An empty or null list, or one with
     * only null ids, adds no notIn and deletes all of the customer's rows. Example: ids 3 and 7
     * keep exactly those two rows.
     */
    @Override
    public void removeByCustomerId(Long customerId, List<CusCustomerOrderControlMoney> orderControlMoneyList) {

        LambdaQueryWrapper<CusCustomerOrderControlMoney> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerOrderControlMoney::getCusCustomerId, customerId);

        if (CollUtil.isNotEmpty(orderControlMoneyList)) {
            List<Long> ids = orderControlMoneyList.stream().map(BaseDo::getId).filter(Objects::nonNull).collect(Collectors.toList());
            wrapper.notIn(CollUtil.isNotEmpty(ids), BaseDo::getId, ids);
        }
        this.remove(wrapper);
    }

    @Override
    public List<CusCustomerOrderControlMoney> selectOrderControlMoneyByCustomerId(Long customerId) {

        LambdaQueryWrapper<CusCustomerOrderControlMoney> wrapper = new LambdaQueryWrapper<>();
        return this.list(wrapper.eq(CusCustomerOrderControlMoney::getCusCustomerId, customerId));
    }

    @Override
    public List<CusCustomerOrderControlMoney> selectOrderControlMoneyByCurrency(CustomerQueryInfoDTO dto) {
        // Both the customer id and the currency conditions are always added, and neither is
        // skipped when its value is null.
        LambdaQueryWrapper<CusCustomerOrderControlMoney> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerOrderControlMoney::getCusCustomerId, dto.getCusCustomerId())
                .eq(CusCustomerOrderControlMoney::getCurrency, dto.getCurrency());
        return this.list(wrapper);
    }
}
