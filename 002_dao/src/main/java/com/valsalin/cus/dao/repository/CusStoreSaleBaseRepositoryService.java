/*
 * Declares the store-sale operations on top of the MyBatis-Plus generic service for
 * CusStoreSaleBase records. A base record is written together with its main-brand and goods-sale
 * child lists, and read back as StoreSaleVO and StoreGoodsSaleVO views.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.StoreSaleBaseDTO;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSale;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSaleMainBrand;
import com.valsalin.cus.model.entity.customer.CusStoreSaleBase;
import com.valsalin.cus.vo.StoreGoodsSaleVO;
import com.valsalin.cus.vo.StoreSaleVO;

import java.util.List;

/**
 * <p>
 * 门店商品货盘信息 服务类
 * </p>
 */
public interface CusStoreSaleBaseRepositoryService extends IService<CusStoreSaleBase> {


    /**
     * Takes the base record and both child lists in one call. The implementing class decides how
     * they are linked and persisted.
     */
    void saveStoreSale(CusStoreSaleBase record, List<CusStoreGoodsSaleMainBrand> saleMainBrandList, List<CusStoreGoodsSale> saleList);

    List<StoreSaleVO> queryStoreSaleList(Long customerId);

    List<StoreGoodsSaleVO> queryStoreGoodsSale(Long listId);

    StoreSaleVO queryStoreSaleDetaile(StoreSaleBaseDTO storeSaleBaseDTO);

    void deleteStoreSale(List<Long> ids);

    List<CusStoreSaleBase> queryByStoreId(Long customerId, Long raiseStatus);
}
