/*
 * Reads customer tag rows: either all the tags of given customers, or the customer ids that pass
 * optional id and tag filters.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerTagMapper;
import com.valsalin.cus.dao.repository.CusCustomerTagService;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerTag;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户标签 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerTagServiceImpl extends ServiceImpl<CusCustomerTagMapper, CusCustomerTag> implements CusCustomerTagService {

    @Override
    public List<CusCustomerTag> queryByCusIds(List<Long> customerIds) {
        LambdaQueryWrapper<CusCustomerTag> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(CusCustomerTag::getCusCustomerId, customerIds);
        return this.list(wrapper);
    }

    @Override
    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
        LambdaQueryWrapper<CusCustomerTag> queryWrapper = new LambdaQueryWrapper<>();
        // Only the customer id column is selected, and each filter applies only for a non-empty
        // list, so with both lists absent the customer id of every tag row comes back. The query
        // has no distinct, so a customer with two matching tags appears twice.
        queryWrapper.select(CusCustomerTag::getCusCustomerId)
                .in(null != customerPageDTO.getIdsSearchBySubTable() && CollUtil.isNotEmpty(customerPageDTO.getIdsSearchBySubTable()), CusCustomerTag::getCusCustomerId, customerPageDTO.getIdsSearchBySubTable())     //如果有关联表查询id集合，此处只查询该集合中的
                .in(null != customerPageDTO.getCustomerTagIds() && CollUtil.isNotEmpty(customerPageDTO.getCustomerTagIds()), CusCustomerTag::getPsTagId, customerPageDTO.getCustomerTagIds());       //标签过滤

        // listObjs yields the first selected column of each row, which is turned into a Long
        // through its string form.
        return this.listObjs(queryWrapper, obj -> Long.valueOf(obj.toString()));
    }
}
