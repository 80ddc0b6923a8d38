/*
 * Reads and deletes cooperation-situation rows of store business bases, matching them by
 * cusStoreBusinessBaseId. deleteReturnMoney removes rows by id and then writes the caller's brand
 * count onto the parent base row through the base service, with both steps in one transaction.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusStoreBusinessCooperateSituationMapper;
import com.valsalin.cus.dao.repository.CusStoreBusinessBaseRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreBusinessCooperateSituationRepositoryService;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessBase;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessCooperateSituation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户店铺主营合作情况明细子表 服务实现类
 * </p>
 *
 */
@Service
public class CusStoreBusinessCooperateSituationRepositoryServiceImpl extends ServiceImpl<CusStoreBusinessCooperateSituationMapper, CusStoreBusinessCooperateSituation> implements CusStoreBusinessCooperateSituationRepositoryService {


    @Autowired
    CusStoreBusinessBaseRepositoryService  storeBusinessBaseRepositoryService;

    @Override
    public List<CusStoreBusinessCooperateSituation> queryByBusinessId(List<Long> businessIdList) {
        return this.list(new QueryWrapper<CusStoreBusinessCooperateSituation>().lambda()
                .in(CusStoreBusinessCooperateSituation::getCusStoreBusinessBaseId,businessIdList));
    }

    /**
     * The brand count is not recomputed here; it is stored exactly as passed. The update entity
     * carries only id and brandAmount, so under MyBatis-Plus's default strategy, which skips null
     * fields, the other base columns are left unchanged. If the update fails, the removals roll
     * back with it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteReturnMoney(List<Long> idList,int brandCount,Long businessBaseId) {
        this.removeByIds(idList);

        CusStoreBusinessBase cusStoreBusinessBase = new CusStoreBusinessBase();
        cusStoreBusinessBase.setId(businessBaseId);
        cusStoreBusinessBase.setBrandAmount(brandCount);
        storeBusinessBaseRepositoryService.updateById(cusStoreBusinessBase);
    }
}
