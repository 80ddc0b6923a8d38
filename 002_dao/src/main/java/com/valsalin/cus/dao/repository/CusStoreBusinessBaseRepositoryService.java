/*
 * Declares data access for CusStoreBusinessBase rows on top of IService CRUD. A single
 * save-or-update call writes a base record together with its CusStoreBusinessCooperateSituation
 * children, and there are detail, store lookup and delete operations.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessBase;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessCooperateSituation;
import com.valsalin.cus.vo.StoreBusinessBaseVO;

import java.util.List;

/**
 * <p> 门店合作意向品牌基础资料停经（主） 服务类
 * </p>
 */
public interface CusStoreBusinessBaseRepositoryService extends IService<CusStoreBusinessBase> {


    /**
     * Takes the base record and its child list together.
     */
    void saveOrUpdateStoreBusiness(CusStoreBusinessBase storeBusinessBase, List<CusStoreBusinessCooperateSituation> cooperateSituations);

    /**
     * Returns a StoreBusinessBaseVO view for one base id.
     */
    StoreBusinessBaseVO queryBusinessDetail(Long businessBaseId);

    /**
     * Deletes by cooperate-situation ids, not base ids.
     */
    void deleteBusinessList(List<Long> cooperateSituationIds);

    /**
     * Single store lookup; it may return several base rows.
     */
    List<CusStoreBusinessBase> queryByStoreId(Long customerStoreId);

    /**
     * The parameter is a List despite its singular name.
     */
    void deleteBusiness(List<Long> customerStoreId);
}
