/*
 * Queries customer blacklist entries. Paging and counting go to custom mapper SQL driven by the
 * same filter DTO. Lookups by oaId, and by a set of match conditions, are built here with lambda
 * wrappers.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerBlacklistMapper;
import com.valsalin.cus.dao.repository.CusCustomerBlacklistService;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerBlacklist;
import com.valsalin.cus.vo.CusCustomerBlacklistVO;
import com.valsalin.cus.vo.CustomerBlacklistCountVO;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户黑名单 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerBlacklistServiceImpl extends ServiceImpl<CusCustomerBlacklistMapper, CusCustomerBlacklist> implements CusCustomerBlacklistService {

    /**
     * Returns the page of VOs the mapper produces for the filter DTO; the count query below takes
     * the same DTO without paging.
     */
    @Override
    public Page<CusCustomerBlacklistVO> queryCustomerBlacklistPage(Page<CusCustomerBlacklistVO> page, CusCustomerBlacklistPageDTO cusCustomerBlacklistPageDTO) {
        return baseMapper.queryCustomerBlacklistPage(page,cusCustomerBlacklistPageDTO);
    }

    @Override
    public CustomerBlacklistCountVO queryCustomerBlacklistCount(CusCustomerBlacklistPageDTO cusCustomerBlacklistPageDTO) {
        return baseMapper.queryCustomerBlacklistCount(cusCustomerBlacklistPageDTO);
    }

    @Override
    public List<CusCustomerBlacklist> queryCustomerBlacklistByOaId(String oaId) {
        return list(new QueryWrapper<CusCustomerBlacklist>().lambda()
                .eq(CusCustomerBlacklist::getOaId,oaId));
    }

    /**
     * Punish rule and customer id are always added as equality filters. notId, SKU id and brand id
     * add a clause only when non-null, so a null SKU id matches any SKU rather than SKU IS NULL.
     * For example, notId 8 with brand 3 returns entries for that customer and rule on brand 3,
     * excluding row 8, whose activate status is in activateStatusList.
     */
    @Override
    public List<CusCustomerBlacklist> queryCustomerBlacklistByCondition(CusCustomerBlacklistDTO cusCustomerBlacklistDTO) {
        return list(new QueryWrapper<CusCustomerBlacklist>().lambda()
                .ne(ObjectUtil.isNotNull(cusCustomerBlacklistDTO.getNotId()),CusCustomerBlacklist::getId, cusCustomerBlacklistDTO.getNotId())
                .eq(CusCustomerBlacklist::getPunishRule, cusCustomerBlacklistDTO.getPunishRule())
                .eq(CusCustomerBlacklist::getCustomerId, cusCustomerBlacklistDTO.getCustomerId())
                .eq(ObjectUtil.isNotNull(cusCustomerBlacklistDTO.getPsSkuId()),CusCustomerBlacklist::getPsSkuId, cusCustomerBlacklistDTO.getPsSkuId())
                .eq(ObjectUtil.isNotNull(cusCustomerBlacklistDTO.getPsBrandId()),CusCustomerBlacklist::getPsBrandId, cusCustomerBlacklistDTO.getPsBrandId())
                .in(CusCustomerBlacklist::getActivateStatus, cusCustomerBlacklistDTO.getActivateStatusList()));
    }
}
