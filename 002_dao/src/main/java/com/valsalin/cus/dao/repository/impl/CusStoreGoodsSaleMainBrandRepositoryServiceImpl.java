/*
 * Deletes and lists the main-brand rows of store goods-sale records. Both methods select rows with
 * an IN on cusStoreSaleBaseId over the given list of sale base ids.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusStoreGoodsSaleMainBrandMapper;
import com.valsalin.cus.dao.repository.CusStoreGoodsSaleMainBrandRepositoryService;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSaleMainBrand;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户店铺商品销售明细-主营品牌子表 服务实现类
 * </p>
 *
 */
@Service
public class CusStoreGoodsSaleMainBrandRepositoryServiceImpl extends ServiceImpl<CusStoreGoodsSaleMainBrandMapper, CusStoreGoodsSaleMainBrand> implements CusStoreGoodsSaleMainBrandRepositoryService {


    /**
     * The sale base service calls this to clear a base's brand rows before saving a fresh set, and
     * again when sale bases are deleted.
     */
    @Override
    public void deleteByStoreSaleBaseId(List<Long> storeSaleBaseIdList) {

        this.remove(new QueryWrapper<CusStoreGoodsSaleMainBrand>().lambda()
                .in(CusStoreGoodsSaleMainBrand::getCusStoreSaleBaseId,storeSaleBaseIdList));
    }

    @Override
    public List<CusStoreGoodsSaleMainBrand> queryByStoreSaleBaseId(List<Long> saleBaseIdList) {
       return this.list(new QueryWrapper<CusStoreGoodsSaleMainBrand>().lambda()
                .in(CusStoreGoodsSaleMainBrand::getCusStoreSaleBaseId,saleBaseIdList));
    }
}
