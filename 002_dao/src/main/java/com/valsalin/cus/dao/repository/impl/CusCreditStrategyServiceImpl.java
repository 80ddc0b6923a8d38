/*
 * Saves credit strategies together with their detail rows and looks strategies up by customer
 * through a custom mapper query. Saving replaces the details wholesale, all in one transaction.
 * The strategy is written first, its old details are deleted, and then the given list is inserted.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valsalin.cus.dao.mapper.mysql.CusCreditStrategyMapper;
import com.valsalin.cus.dao.repository.CusCreditStrategyDetailsService;
import com.valsalin.cus.dao.repository.CusCreditStrategyService;
import com.valsalin.cus.model.dto.customer.CusCreditStrategyQueryDTO;
import com.valsalin.cus.model.entity.customer.CusCreditStrategy;
import com.valsalin.cus.model.entity.customer.CusCreditStrategyDetails;
import com.valsalin.cus.vo.CusCreditStrategyVO;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CusCreditStrategyServiceImpl extends ServiceImpl<CusCreditStrategyMapper, CusCreditStrategy> implements CusCreditStrategyService {

    /**
     * Details service used to delete and batch-insert a strategy's detail rows.
     */
    @Resource
    private CusCreditStrategyDetailsService cusCreditStrategyDetailsService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCusCreditStrategy(CusCreditStrategy cusCreditStrategy,List<CusCreditStrategyDetails> detailsList) {

        // Inserts a new strategy or updates an existing one by id, filling in the id that the
        // delete and the detail links below need.
        this.saveOrUpdate(cusCreditStrategy);
        // Old details are always dropped, so a null or empty list leaves the strategy with no
        // details; the single id is wrapped in a list to fit the list-based delete.
        cusCreditStrategyDetailsService.delCusCreditStrategyDetailsByStrategy(Lists.newArrayList(cusCreditStrategy.getId()));
        if(CollUtil.isNotEmpty(detailsList)){
            // Details are linked to the strategy's id, which a new strategy only gets from the save
            // above. A failure rolls back the strategy save and the delete.
            detailsList.forEach(details -> details.setCusCreditStrategyId(cusCreditStrategy.getId()));
            cusCreditStrategyDetailsService.saveBatch(detailsList);
        }
    }

    /**
     * 根据客户查询信控策略
     * @param queryDTO 查询条件
     * @return 信控策略列表
     */
    @Override
    public List<CusCreditStrategyVO> queryCusCreditStrategyByCustomer(CusCreditStrategyQueryDTO queryDTO) {
        // Hands the query DTO to the mapper unchanged.
        return getBaseMapper().queryCusCreditStrategyByCustomer(queryDTO);
    }
}
