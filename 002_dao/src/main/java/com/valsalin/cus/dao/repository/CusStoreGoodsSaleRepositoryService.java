/*
 * Declares data access for CusStoreGoodsSale rows on top of IService CRUD, with deletes by store
 * or sale base ids and a lookup by sale base ids.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSale;

import java.util.List;

/**
 * <p>
 * 门店商品售卖,作为店铺价格后台配置基础资料支撑使用 服务类
 * </p>
 */
public interface CusStoreGoodsSaleRepositoryService extends IService<CusStoreGoodsSale> {

    /**
     * Deletes by one store id.
     */
    void deleteByStoreId(Long storeId);

    /**
     * Deletes by sale base ids instead of a store.
     */
    void deleteByStoreSaleBaseId(List<Long> saleBaseIds);

    /**
     * Reads by the same sale base key that the delete above uses.
     */
    List<CusStoreGoodsSale> queryByStoreSaleBaseId(List<Long> ids);
}
