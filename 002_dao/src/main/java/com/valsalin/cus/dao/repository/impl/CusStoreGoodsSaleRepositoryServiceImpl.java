/*
 * Deletes and lists goods-sale rows belonging to store sale base records, selecting them by
 * cusStoreSaleBaseId. Deletes go straight through the injected mapper, and reads go through the
 * inherited list method.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusStoreGoodsSaleMapper;
import com.valsalin.cus.dao.repository.CusStoreGoodsSaleRepositoryService;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSale;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户店铺商品销售子表 服务实现类
 * </p>
 *
 */
@Service
public class CusStoreGoodsSaleRepositoryServiceImpl extends ServiceImpl<CusStoreGoodsSaleMapper, CusStoreGoodsSale> implements CusStoreGoodsSaleRepositoryService {

    @Autowired
    CusStoreGoodsSaleMapper storeGoodsSaleMapper;

    /**
     * Takes a single id and deletes the rows whose cusStoreSaleBaseId equals that storeSaleBaseId,
     * using an IN that holds one value.
     */
    @Override
    public void deleteByStoreId(Long storeSaleBaseId) {
        storeGoodsSaleMapper.delete(new QueryWrapper<CusStoreGoodsSale>().lambda()
                .in(CusStoreGoodsSale::getCusStoreSaleBaseId,storeSaleBaseId));
    }

    /**
     * List form of the delete above; the sale base service calls it to replace or drop a base's
     * goods-sale rows.
     */
    @Override
    public void deleteByStoreSaleBaseId(List<Long> storeSaleBaseIdList) {
        storeGoodsSaleMapper.delete(new QueryWrapper<CusStoreGoodsSale>().lambda()
                .in(CusStoreGoodsSale::getCusStoreSaleBaseId,storeSaleBaseIdList));
    }

    @Override
    public List<CusStoreGoodsSale> queryByStoreSaleBaseId(List<Long> saleBaseIdList) {
        return this.list(new QueryWrapper<CusStoreGoodsSale>().lambda()
                .in(CusStoreGoodsSale::getCusStoreSaleBaseId,saleBaseIdList));
    }
}
