/*
 * Declares data access for the CusCustomerStoreAuth header table on top of IService CRUD. Its save
 * methods take the header together with CusCustomerStoreAuthBrand and CusCustomerStoreAuthBrandSku
 * lists, and its contract update takes headers, contracts and SKUs, so the three authorization
 * levels are written through one call. It also adds paged, counted and full-list queries over a
 * shared CustomerStoreAuthQueryDTO, plus delete, cancel and a uniqueness check.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandSku;

import java.util.List;

/**
 *
 * @desc 客户门店授权主表
 */
public interface CusCustomerStoreAuthService extends IService<CusCustomerStoreAuth> {

    /**
     * 批量保存门店授权信息
     * @param storeAuth
     * @param authBrandDTOS
     * @param authBrandSKUs
     */
    void saveCustomerStoreAuth(CusCustomerStoreAuth storeAuth, List<CusCustomerStoreAuthBrand> authBrandDTOS, List<CusCustomerStoreAuthBrandSku> authBrandSKUs);

    /**
     * Unlike the SKU service's check, which takes store and customer ids, this overload takes an
     * authorization id.
     */
    List<CusCustomerStoreAuthBrandDTO> selectForUniqueCheck(StoreAuthBrandDTO storeAuthBrandDTO, Long authId);

    /**
     * Takes three parallel lists: headers, brand contracts and SKUs.
     */
    void updateContractList(List<CusCustomerStoreAuth> records, List<CusCustomerStoreAuthBrandContract> contractLists, List<CusCustomerStoreAuthBrandSku> skuList);

    /**
     * Accepts a concrete Page but returns the IPage interface type.
     */
    IPage<CusCustomerStoreAuth> queryPageCustomerStoreAuth(Page<CusCustomerStoreAuth> page, CustomerStoreAuthQueryDTO customerStoreAuthQueryDTO);

    /**
     * Takes a single Long even though the parameter is named idSet.
     */
    void deleteCustomerStoreAuth(Long idSet);

    /**
     * 取消审核中的门店授权
     * @param cusCustomerStoreAuth
     */
    void cancelSubmit(CusCustomerStoreAuth cusCustomerStoreAuth);

    /**
     * Returns a List of CusCustomerStoreAuth entities, not a number, for the same filter as the
     * page query.
     */
    List<CusCustomerStoreAuth> queryPageCustomerStoreAuthCount(CustomerStoreAuthQueryDTO customerStoreAuthQueryDTO);

    /**
     * 批量保存授权信息
     * @param cusCustomerStoreAuths
     * @param cusCustomerStoreAuthBrands
     * @param cusCustomerStoreAuthBrandSkus
     */
    void insertBatch(List<CusCustomerStoreAuth> cusCustomerStoreAuths, List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrands, List<CusCustomerStoreAuthBrandSku> cusCustomerStoreAuthBrandSkus);

    /**
     * Returns a Long for the same query DTO type that queryAllStoreAuthList uses.
     */
    Long queryAllStoreAuth(CustomerStoreAuthQueryDTO customerStoreAuthQueryDTO);

    /**
     * List form over the same CustomerStoreAuthQueryDTO, with no Page argument.
     */
    List<CusCustomerStoreAuth> queryAllStoreAuthList(CustomerStoreAuthQueryDTO queryDTO);
}
