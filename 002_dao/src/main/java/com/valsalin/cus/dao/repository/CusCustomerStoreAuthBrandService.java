/*
 * Declares data access for CusCustomerStoreAuthBrand rows, the brand level under a store
 * authorization, on top of IService CRUD. It groups lookups by authorization id, store id or brand
 * id, two paged listings driven only by an AuthBrandQueryDTO, table and store counts, and SKU
 * listing. updateBatch pairs one brand record with CusCustomerStoreAuthBrandContract rows, so the
 * brand and contract tables change in one call.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.auth.ApplyBrandAuthBrandDTO;
import com.valsalin.cus.model.dto.customer.auth.ApplyBrandAuthDTO;
import com.valsalin.cus.model.dto.customer.auth.CustomerStoreAuthQueryDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandInfoForListDTO;
import com.valsalin.cus.model.dto.storeAuth.AuthBrandQueryDTO;
import com.valsalin.cus.model.dto.storeAuth.CusCustomerStoreAuthBrandResultDTO;
import com.valsalin.cus.model.dto.storeAuth.CustomerStoreAuthBrandCountDTO;
import com.valsalin.cus.model.dto.storeAuth.QuerySkuDTO;
import com.valsalin.cus.model.dto.storeAuth.SkuListDTO;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;

import java.util.List;

/**
 * @desc 客户明细授权品牌服务
 */
public interface CusCustomerStoreAuthBrandService extends IService<CusCustomerStoreAuthBrand> {

    /**
     * 根据授权id删除品牌授权从表数据
     *
     * @param authId
     */
    void removeByAuthId(Long authId);

    /**
     * Counterpart of removeByAuthId: it reads the same authorization's brand rows instead of
     * deleting them.
     */
    List<CusCustomerStoreAuthBrand> selectByAuthId(Long authId);

    /**
     * 客授权品牌分页列表
     *
     * @param queryDTO
     * @return
     */
    Page<CusCustomerStoreAuthBrandResultDTO> selectPage(AuthBrandQueryDTO queryDTO);

    /**
     * 授权变更登录成功后变更状态以及改变最新业务归属门店
     *
     * @param record
     * @param contractList
     */
    void updateBatch(CusCustomerStoreAuthBrand record, List<CusCustomerStoreAuthBrandContract> contractList);

    /**
     * The parameter is named storeAuthIds although the method name refers to store ids.
     */
    List<CusCustomerStoreAuthBrand> listByCusStoreIds(List<Long> storeAuthIds);

    /**
     * 授权明细
     *
     * @return
     */
    List<CusCustomerStoreAuthBrand> queryByParam(CustomerStoreAuthQueryDTO queryDTO);

    /**
     * Returns a TableCountDTO for the same filter type as selectPage, which is also the return
     * type of CusCustomerSubjectService.selectTableCount.
     */
    TableCountDTO selectTableCount(AuthBrandQueryDTO queryDTO);

    /**
     * Narrows one authorization's brands to the given brand ids.
     */
    List<CusCustomerStoreAuthBrand> selectByAuthIdAndBrandIds(Long cusCustomerAuthId, List<Long> brandIds);

    /**
     * Takes the whole apply DTO and returns per-brand ApplyBrandAuthBrandDTO rows.
     */
    List<ApplyBrandAuthBrandDTO> checkBrandDate(ApplyBrandAuthDTO applyBrandAuthDTO);

    /**
     * Same input and result types as selectPage, with no separate Page argument; only the query
     * DTO is passed.
     */
    Page<CusCustomerStoreAuthBrandResultDTO> selectCheckingPage(AuthBrandQueryDTO queryDTO);

    /**
     * 根据id查询
     *
     * @param storeIds
     * @return
     */
   List<StoreAuthBrandInfoForListDTO> queryStoreAuthBrandByStoreIds(List<Long> storeIds);

    /**
     * 查询门店售卖的所有品牌名称汇总
     * @param storeId
     * @return
     */
    CustomerStoreAuthBrandCountDTO selectStoreCount(Long storeId,AuthBrandQueryDTO queryDTO);
    /**
     * 查询门店售卖的sku
     * @param querySkuDTO
     * @return
     */
    List<SkuListDTO> selectSkuList(QuerySkuDTO querySkuDTO);
}
