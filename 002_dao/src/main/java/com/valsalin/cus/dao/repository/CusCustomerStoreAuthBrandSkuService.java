/*
 * Declares data access for CusCustomerStoreAuthBrandSku rows, the SKU level under a store
 * authorization, on top of IService CRUD. It mirrors the brand service with removal and lookup by
 * authorization id, adds a parameter query and a uniqueness check by store and customer, and
 * fetches SKUs by authorization brand ids.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;

import java.util.List;

/**
 *
 * @desc 客户明细授权品牌服务
 */
public interface CusCustomerStoreAuthBrandSkuService extends IService<CusCustomerStoreAuthBrandSku> {

    /**
     * 根据授权id删除品牌sku授权从表数据
     * @param authId
     */
    void removeByAuthId(Long authId);

    /**
     * 授权明细
     * @param authId
     * @return
     */
    List<CusCustomerStoreAuthBrandSku> selectByAuthId(Long authId);

    /**
     * Takes the same CustomerStoreAuthQueryDTO as the brand service's queryByParam but returns SKU
     * rows.
     */
    List<CusCustomerStoreAuthBrandSku> queryByParam(CustomerStoreAuthQueryDTO queryDTO);

    /**
     * 查询判断授权品牌，唯一
     * @param storeId
     * @param customerId
     * @param storeAuthBrandDTO
     * @return
     */
    List<CusCustomerStoreAuthBrandDTO> selectForUniqueCheck(Long storeId, Long customerId, StoreAuthBrandDTO storeAuthBrandDTO);

    /**
     * Keys on brand-level row ids, which links SKUs back to CusCustomerStoreAuthBrand records.
     */
    List<CusCustomerStoreAuthBrandSku> selectByAuthBrandIds(List<Long> authBrandIds);
}
