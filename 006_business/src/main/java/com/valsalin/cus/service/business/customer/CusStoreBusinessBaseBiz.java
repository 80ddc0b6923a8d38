/*
 * Saves, lists, reads and deletes a store's cooperation records, each made of a base row with
 * child returned-money rows. saveOrUpdateStoreBusiness copies the DTO and its child DTO list into
 * entities, fills insert or update system values and assigns new ids. It then totals the
 * children's returned money onto the base row and passes base and children to the repository in
 * one save call. Listing filters by store id, detail reading is delegated, and deletion writes one
 * store log entry before delegating.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusStoreBusinessBaseRepositoryService;
import com.valsalin.cus.dao.repository.CusStoreBusinessCooperateSituationRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.StoreBusinessCooperateDTO;
import com.valsalin.cus.model.dto.customer.StoreBusinessDTO;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessBase;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessCooperateSituation;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.vo.StoreBusinessBaseVO;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.math.BigDecimal;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 店铺-合作情况-基础表
 *
 */
@Slf4j
@Service
public class CusStoreBusinessBaseBiz {

    @Autowired
    CusStoreBusinessBaseRepositoryService storeBusinessBaseRepositoryService;
    @Autowired
    CusStoreBusinessCooperateSituationRepositoryService businessCooperateSituationRepositoryService;
    @Autowired
    IdSequenceGenerator idSequence;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    /**
     * 保存或更新店铺业务信息
     */
    public void saveOrUpdateStoreBusiness(StoreBusinessDTO storeBusinessDTO) {
        //保存到基础表
        CusStoreBusinessBase cusStoreBusinessBase = new CusStoreBusinessBase();
        BeanConvertUtil.copyProperties(storeBusinessDTO, cusStoreBusinessBase);
        // A missing id means a new base row, so insert audit values and a fresh id are set. The
        // sequence name comes from the class name in underscore form, e.g. CusStoreBusinessBase
        // becomes cus_store_business_base. Otherwise only update values are set.
        if (ObjectUtil.isNull(storeBusinessDTO.getId())) {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusStoreBusinessBase);
            cusStoreBusinessBase.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusStoreBusinessBase.getClass().getSimpleName())));
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusStoreBusinessBase);
        }
        List<StoreBusinessCooperateDTO> businessCooperateDTOList = storeBusinessDTO.getBusinessCooperateDTOList();
        List<CusStoreBusinessCooperateSituation> cooperateSituationList = BeanConvertUtil.convertList(businessCooperateDTOList, CusStoreBusinessCooperateSituation.class);
        //汇总返款
        BigDecimal total = new BigDecimal(0);
        if (CollectionUtil.isNotEmpty(cooperateSituationList)) {
            cooperateSituationList.forEach(cooperateSituation -> {
                if (ObjectUtil.isNull(cooperateSituation.getId())) {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cooperateSituation);
                    cooperateSituation.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cooperateSituation.getClass().getSimpleName())));
                    // New child rows are linked to the base id, which is already set because the
                    // base row's id is assigned before the children are processed.
                    cooperateSituation.setCusStoreBusinessBaseId(cusStoreBusinessBase.getId());
                } else {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(cooperateSituation);
                }
                // Null returned money is stored as zero, so saved children never hold null
                // amounts.
                if (ObjectUtil.isNull(cooperateSituation.getReturnedMoney())) {
                    cooperateSituation.setReturnedMoney(new BigDecimal(0));
                }
            });
            // Sums returned money across all children, e.g. 100, null and 50.5 give 150.5; with no
            // children the total stays 0.
            total = cooperateSituationList.stream().map((cooperateSituation) -> {
                return ObjectUtil.isNull(cooperateSituation.getReturnedMoney()) ? BigDecimal.ZERO : cooperateSituation.getReturnedMoney();
            }).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        // The total set here comes only from the children sent in this DTO.
        cusStoreBusinessBase.setTotalReturnedMoney(total);
        storeBusinessBaseRepositoryService.saveOrUpdateStoreBusiness(cusStoreBusinessBase, cooperateSituationList);
    }

    /**
     * 查询合作情况关联list
     *
     * @param cusStoreId 店铺ID
     */
    public List<CusStoreBusinessBase> queryCooperationList(Long cusStoreId) {
        return storeBusinessBaseRepositoryService.list(new QueryWrapper<CusStoreBusinessBase>().lambda()
                .eq(CusStoreBusinessBase::getCusStoreId, cusStoreId));
    }

    /**
     * 查询业务合作详情
     *
     * @param storeBusinessId 店铺业务基础表主键ID
     */
    public StoreBusinessBaseVO queryBusinessDetail(Long storeBusinessId) {
        return storeBusinessBaseRepositoryService.queryBusinessDetail(storeBusinessId);
    }

    /**
     * 删除合作业务信息
     */
    public void deleteBusinessList(List<Long> idList) {
        List<CusStoreBusinessBase> cusStoreBusinessBases = storeBusinessBaseRepositoryService.listByIds(idList);
        // Only one log entry is written, keyed to the first found record's store. If no ids match,
        // no log is written, but the repository delete still runs.
        if (CollectionUtil.isNotEmpty(cusStoreBusinessBases) && cusStoreBusinessBases.size() > 0) {
            CusStoreBusinessBase cusStoreBusinessBase = cusStoreBusinessBases.get(0);
            InnerLog.addLog(cusStoreBusinessBase.getCusStoreId(), "删除",
                    InnerLogTypeEnum.CUS_CUSTOMER_STORE.getCode(), null, "业务数据删除");
        }
        storeBusinessBaseRepositoryService.deleteBusinessList(idList);
    }
}
