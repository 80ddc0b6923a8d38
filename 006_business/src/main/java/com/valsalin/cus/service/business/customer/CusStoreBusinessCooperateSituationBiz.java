/*
 * Lists returned-money rows by their base record id and deletes selected ones. deleteReturnMoney
 * counts the rows now under the base record and passes the expected remainder, along with the ids,
 * to the repository.
 */
package com.valsalin.cus.service.business.customer;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusStoreBusinessCooperateSituationRepositoryService;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessCooperateSituation;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 返款情况
 *
 */
@Slf4j
@Service
public class CusStoreBusinessCooperateSituationBiz {

    @Autowired
    CusStoreBusinessCooperateSituationRepositoryService cooperateSituationRepositoryService;

    public List<CusStoreBusinessCooperateSituation> queryReturnMoneyList(Long businessCooperateId) {
        return cooperateSituationRepositoryService.list(new QueryWrapper<CusStoreBusinessCooperateSituation>().lambda().eq(CusStoreBusinessCooperateSituation::getCusStoreBusinessBaseId, businessCooperateId));
    }

    public void deleteReturnMoney(List<Long> idList, Long businessBaseId) {

        List<CusStoreBusinessCooperateSituation> list = cooperateSituationRepositoryService.list(new QueryWrapper<CusStoreBusinessCooperateSituation>().lambda()
                .eq(CusStoreBusinessCooperateSituation::getCusStoreBusinessBaseId, businessBaseId));
        //删除后剩余的数据条数
        int brandCount = list.size() - idList.size();
        // The remainder is the current count minus the number of ids, e.g. 5 rows and 2 ids give
        // 3. It holds only when each id belongs to this base record and appears once.
        cooperateSituationRepositoryService.deleteReturnMoney(idList, brandCount, businessBaseId);
    }
}
