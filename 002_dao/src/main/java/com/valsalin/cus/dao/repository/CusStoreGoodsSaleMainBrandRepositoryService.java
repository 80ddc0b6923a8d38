/*
 * Declares data access for CusStoreGoodsSaleMainBrand rows, keyed by store sale base id, on top of
 * IService CRUD.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSaleMainBrand;

import java.util.List;

/**
 *
 * 非本公司取得授权的主营品牌 服务类
 */
public interface CusStoreGoodsSaleMainBrandRepositoryService extends IService<CusStoreGoodsSaleMainBrand> {

    /**
     * Deletes every row under the given sale base ids.
     */
    void deleteByStoreSaleBaseId(List<Long> saleBaseIds);

    /**
     * Read counterpart of the delete, using the same key.
     */
    List<CusStoreGoodsSaleMainBrand> queryByStoreSaleBaseId(List<Long> cusStoreGoodsSaleIds);
}
