/*
 * Manages store sales header records and their two child tables, main brands and goods sales, both
 * keyed by cusStoreSaleBaseId. Saving writes the header and then replaces each child set as a
 * whole, and deleting removes headers and both child sets; each of these runs in one transaction.
 * Reads go through custom mapper queries. The detail read assembles a header together with its
 * goods-sale rows.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusStoreSaleBaseMapper;
import com.valsalin.cus.dao.repository.CusStoreGoodsSaleMainBrandRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreGoodsSaleRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreSaleBaseRepositoryService;
import com.valsalin.cus.model.dto.customer.StoreSaleBaseDTO;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSale;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSaleMainBrand;
import com.valsalin.cus.model.entity.customer.CusStoreSaleBase;
import com.valsalin.cus.vo.StoreGoodsSaleVO;
import com.valsalin.cus.vo.StoreSaleVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户店铺商品销售主表 服务实现类
 * </p>
 *
 */
@Service
public class CusStoreSaleBaseRepositoryServiceImpl extends ServiceImpl<CusStoreSaleBaseMapper, CusStoreSaleBase> implements CusStoreSaleBaseRepositoryService {

    @Autowired
    CusStoreGoodsSaleMainBrandRepositoryService  storeGoodsSaleMainBrandRepositoryService;
    @Autowired
    CusStoreGoodsSaleRepositoryService storeGoodsSaleRepositoryService;
    @Autowired
    CusStoreSaleBaseMapper cusStoreSaleBaseMapper;

    /**
     * Order matters here. saveOrUpdate runs first so that a newly inserted header has its
     * generated id on the entity before that id is used to find old children. Each child table is
     * then emptied for this header and refilled from the given list, so rows missing from the
     * lists are dropped rather than kept.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveStoreSale(CusStoreSaleBase storeSaleBase, List<CusStoreGoodsSaleMainBrand> saleMainBrandList, List<CusStoreGoodsSale> goodsSaleList) {
        this.saveOrUpdate(storeSaleBase);

        // Wrapped in a one-element list because both child delete methods take a list of base ids.
        List<Long> storeSaleBaseIdList=new ArrayList<>();
        storeSaleBaseIdList.add(storeSaleBase.getId());

        storeGoodsSaleMainBrandRepositoryService.deleteByStoreSaleBaseId(storeSaleBaseIdList);
        storeGoodsSaleMainBrandRepositoryService.saveOrUpdateBatch(saleMainBrandList);

        storeGoodsSaleRepositoryService.deleteByStoreSaleBaseId(storeSaleBaseIdList);
        storeGoodsSaleRepositoryService.saveOrUpdateBatch(goodsSaleList);

    }

    @Override
    public List<StoreSaleVO> queryStoreSaleList(Long cusStoreId) {
        return cusStoreSaleBaseMapper.queryStoreSaleList(cusStoreId);
    }

    @Override
    public List<StoreGoodsSaleVO> queryStoreGoodsSale(Long id) {
        return cusStoreSaleBaseMapper.queryStoreGoodsSale(id);
    }

    /**
     * Returns null when no header matches the DTO id. Goods-sale rows are attached only when at
     * least one exists; with none, the VO's list is left as the mapper built it.
     */
    @Override
    public StoreSaleVO queryStoreSaleDetaile(StoreSaleBaseDTO storeSaleBaseDTO) {
        StoreSaleVO storeSaleVO = cusStoreSaleBaseMapper.queryStoreGoodsSaleById(storeSaleBaseDTO.getId());
        if(ObjectUtil.isNotNull(storeSaleVO)){
            List<StoreGoodsSaleVO> storeGoodsSaleVOList = this.queryStoreGoodsSale(storeSaleVO.getId());
            if(CollectionUtil.isNotEmpty(storeGoodsSaleVOList)){
                storeSaleVO.setStoreGoodsSaleVOList(storeGoodsSaleVOList);
            }
        }
        return storeSaleVO;
    }

    /**
     * Headers and both child sets are removed in one transaction, so a failing child delete also
     * restores the headers.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteStoreSale(List<Long> storeSaleBaseIdList) {
        cusStoreSaleBaseMapper.deleteBatchIds(storeSaleBaseIdList);

        storeGoodsSaleMainBrandRepositoryService.deleteByStoreSaleBaseId(storeSaleBaseIdList);

        storeGoodsSaleRepositoryService.deleteByStoreSaleBaseId(storeSaleBaseIdList);
    }

    /**
     * The ne filter applies only when id is non-null. For storeId 7 and id 12, it returns store
     * 7's headers other than 12; for a null id, it returns all of store 7's headers.
     */
    @Override
    public List<CusStoreSaleBase> queryByStoreId(Long storeId,Long id) {
        return this.list(new QueryWrapper<CusStoreSaleBase>().lambda()
                .eq(CusStoreSaleBase::getCusStoreId,storeId)
                .ne(ObjectUtil.isNotNull(id),CusStoreSaleBase::getId,id));
    }


}
