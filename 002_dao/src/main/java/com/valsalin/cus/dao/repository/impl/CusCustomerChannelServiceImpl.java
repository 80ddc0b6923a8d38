/*
 * Reads and deletes customer channel rows. Listing by customer and channel type is built with a
 * lambda wrapper. Bulk deletion by customer ids and the customer-plus-area lookup go to custom
 * mapper methods.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerChannelMapper;
import com.valsalin.cus.dao.repository.CusCustomerChannelService;
import com.valsalin.cus.model.dto.customer.CustomerChannelDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerChannel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户渠道 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerChannelServiceImpl extends ServiceImpl<CusCustomerChannelMapper, CusCustomerChannel> implements CusCustomerChannelService {
    /**
     * Injected mapper of the same type the base class holds, used here for the two custom SQL
     * methods.
     */
    @Autowired
    CusCustomerChannelMapper cusCustomerChannelMapper;
    @Override
    public void removeByCustomerIds(List<Long> opCustomerIdList) {
        cusCustomerChannelMapper.deleteByCustomerId(opCustomerIdList);
    }

    @Override
    public List<CusCustomerChannel> queryCustomerChannelList(CustomerChannelDTO dto) {
        // Both equality filters are added whatever their values, so the DTO's customer id and
        // channel type alone decide the match.
        return list(new QueryWrapper<CusCustomerChannel>().lambda()
                .eq(CusCustomerChannel::getCusCustomerId, dto.getCusCustomerId())
                .eq(CusCustomerChannel::getChannelType, dto.getChannelType()));
    }

    @Override
    public List<CusCustomerChannel> queryByCustomerIdAndAreaId(CustomerChannelDTO customerChannelDTO) {
        return cusCustomerChannelMapper.queryByCustomerIdAndAreaId(customerChannelDTO);
    }
}
