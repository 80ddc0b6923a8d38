/*
 * Stores store business base records and their cooperation-situation child rows, which point back
 * to a base through cusStoreBusinessBaseId. Saving writes the base row and then its children in
 * one transaction. deleteBusinessList removes both the bases and their children, while
 * deleteBusiness removes bases only. Detail reads go through a custom mapper query.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusStoreBusinessBaseMapper;
import com.valsalin.cus.dao.repository.CusStoreBusinessBaseRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreBusinessCooperateSituationRepositoryService;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessBase;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessCooperateSituation;
import com.valsalin.cus.vo.StoreBusinessBaseVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户店铺主营品牌或品类 服务实现类
 * </p>
 *
 */
@Service
public class CusStoreBusinessBaseRepositoryServiceImpl extends ServiceImpl<CusStoreBusinessBaseMapper, CusStoreBusinessBase> implements CusStoreBusinessBaseRepositoryService {


    @Autowired
    CusStoreBusinessCooperateSituationRepositoryService  cooperateSituationRepositoryService;
    @Autowired
    CusStoreBusinessBaseMapper  storeBusinessBaseMapper;

    /**
     * The base row is saved or updated first. The child list is written only when non-empty, and
     * both writes roll back together on any exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateStoreBusiness(CusStoreBusinessBase cusStoreBusinessBase, List<CusStoreBusinessCooperateSituation> cooperateSituationList) {
       this.saveOrUpdate(cusStoreBusinessBase);

        if(CollectionUtil.isNotEmpty(cooperateSituationList)){
            cooperateSituationRepositoryService.saveOrUpdateBatch(cooperateSituationList);
        }

    }

    @Override
    public StoreBusinessBaseVO queryBusinessDetail(Long storeBusinessId) {
       return storeBusinessBaseMapper.queryBusinessDetail(storeBusinessId);
    }

    /**
     * Children are matched on cusStoreBusinessBaseId against the same id list, so removing base
     * ids 3 and 4 also removes every cooperation row that points at 3 or 4.
     */
    @Override
    public void deleteBusinessList(List<Long> idList) {
        this.removeByIds(idList);

        cooperateSituationRepositoryService.remove(new QueryWrapper<CusStoreBusinessCooperateSituation>().lambda()
                .in(CusStoreBusinessCooperateSituation::getCusStoreBusinessBaseId,idList));
    }

    /**
     * Returns every business base of the store; no ordering is applied here.
     */
    @Override
    public List<CusStoreBusinessBase> queryByStoreId(Long storeId) {
        return this.list( new QueryWrapper<CusStoreBusinessBase>().lambda()
                .eq(CusStoreBusinessBase::getCusStoreId,storeId));
    }

    /**
     * Unlike deleteBusinessList, this leaves the cooperation rows of the removed bases in place.
     */
    @Override
    public void deleteBusiness(List<Long> businessIdList) {
        this.removeByIds(businessIdList);
    }
}
