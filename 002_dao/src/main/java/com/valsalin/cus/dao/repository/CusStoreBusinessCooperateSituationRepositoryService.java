/*
 * Declares data access for CusStoreBusinessCooperateSituation child rows on top of IService CRUD,
 * with a lookup by parent business ids and a filtered delete.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessCooperateSituation;

import java.util.List;

/**
 * <p>
 * 门店合作意向品牌基础资料停经子表（子） 服务类
 * </p>
 */
public interface CusStoreBusinessCooperateSituationRepositoryService extends IService<CusStoreBusinessCooperateSituation> {

    /**
     * Takes a list of business ids despite the singular method name.
     */
    List<CusStoreBusinessCooperateSituation> queryByBusinessId(List<Long> businessIds);

    /**
     * returnMoneyType is a primitive int, so it can never be null, while cooperateSituationId is a
     * boxed Long.
     */
    void deleteReturnMoney(List<Long> businessIds, int returnMoneyType, Long cooperateSituationId);

}
