/*
 * Turns submitted store data into store rows that await approval, and checks the approval store
 * table before changes. assembleConvertCustomerStore fetches channel platforms once, then copies,
 * stamps, ids, names and encrypts each store. checkCustomerStoreParam rejects a store name
 * repeated within one channel for a customer. deleteCustomerStore refuses a deletion that would
 * leave a customer flagged as having stores with none, then removes the rows and logs per
 * customer.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerStoreApprovalService;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.enums.YesOrNoIntegerEnum;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户店铺表(各个平台) 服务biz
 * </p>
 */
@Service
@RequiredArgsConstructor
public class CusCustomerStoreApprovalBiz {
    private static final Logger log = LoggerFactory.getLogger(CusCustomerStoreApprovalBiz.class);
    private final CusCustomerStoreApprovalService cusCustomerStoreApprovalService;
    private final BaseDaoInitialService baseDaoInitialService;
    private final IdSequenceGenerator idSequence;
    private final CusCustomerStoreBiz cusCustomerStoreBiz;
    private final CusCustomerApprovalService cusCustomerApprovalService;
    private final MdmAdapter mdmAdapter;

    public List<CusCustomerStoreApproval> listByCustomerApprovalId(Long cusApprovalId) {
        return cusCustomerStoreApprovalService.listByCustomerApprovalId(cusApprovalId);
    }

    /**
     * @desc 组装转化的待审核的客户店铺，要入库
     *
     * @param customerStoreDTO
     * @param customerApproval
     * @param isApproval true-使用审核店铺表的序列生成id，false-使用店铺表的序列生成id
     * @return
     */
    public List<CusCustomerStore> assembleConvertCustomerStore(List<CustomerStoreDTO> customerStoreDTO, CusCustomerApproval customerApproval, boolean isApproval) {
        // Stays empty and is returned as is when the input is null or empty, so callers always get
        // a list.
        ArrayList<CusCustomerStore> stores = Lists.newArrayList();
        if (CollUtil.isNotEmpty(customerStoreDTO)) {
            // Channel ids are gathered first so the MDM platforms are fetched in a single call
            // rather than one per store.
            List<Long> channelIds = customerStoreDTO.stream().map(CustomerStoreDTO::getChannelId).collect(Collectors.toList());
            List<MdmPlatformVO> mdmPlatformVOS = new ArrayList<>();
            // 查询出对应的渠道值
            if (CollUtil.isNotEmpty(channelIds)) {
                mdmPlatformVOS = mdmAdapter.queryPlatformByIds(channelIds);
            }
            for (CustomerStoreDTO storeDTO : customerStoreDTO) {
                CusCustomerStore cusCustomerStore = new CusCustomerStore();
                // storeCode is left out of the copy: new stores get a generated code below, and
                // stores that already have an id leave it unset on this entity.
                BeanUtil.copyProperties(storeDTO, cusCustomerStore, "storeCode");
                // A present id marks an existing store, which only gets update audit values; a
                // missing id marks a new store, which gets insert audit values, a fresh id, a
                // store code and a link to the approval record.
                if (ObjectUtil.isNotNull(storeDTO.getId())) {
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerStore);
                } else {
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStore);
                    // The sequence key follows the target table: with isApproval true the key is
                    // cus_customer_store_approval, otherwise cus_customer_store.
                    if(isApproval){
                        cusCustomerStore.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerStoreApproval.class.getSimpleName())));
                    }else{
                        cusCustomerStore.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerStore.class.getSimpleName())));
                    }
                    cusCustomerStore.setStoreCode(cusCustomerStoreBiz.getStoreCode());
                    // New stores are linked to the given approval record's id, overwriting any
                    // customer id copied from the DTO.
                    cusCustomerStore.setCusCustomerId(customerApproval.getId());
                }
                // 回填渠道名称和编码
                if (CollUtil.isNotEmpty(mdmPlatformVOS)) {
                    // When no fetched platform matches the store's channelId, channel and
                    // channelCode keep whatever was copied from the DTO.
                    mdmPlatformVOS.stream().filter(a-> ObjectUtil.equals(a.getId(), storeDTO.getChannelId()))
                            .findFirst().ifPresent(mdmPlatformVO -> {
                                cusCustomerStore.setChannel(mdmPlatformVO.getName());
                                cusCustomerStore.setChannelCode(mdmPlatformVO.getCode());
                            });
                }
                cusCustomerStore.setCusCustomerName(customerApproval.getCustomerName());
                // 加密字段加密
                cusCustomerStoreBiz.encryption(cusCustomerStore);
                stores.add(cusCustomerStore);
            }
        }
        return stores;
    }

    /**
     * All checks run before anything is deleted, so a rejected request removes no rows.
     */
    public void deleteCustomerStore(List<Long> storeIdList){
        Assert.notEmpty(storeIdList, "要删除的店铺信息不能为空!");
        List<CusCustomerStoreApproval> storeList = cusCustomerStoreApprovalService.listByIds(storeIdList);
        Set<Long> customerIds = storeList.stream().map(CusCustomerStore::getCusCustomerId).collect(Collectors.toSet());
        List<CusCustomerApproval> cusCustomers = cusCustomerApprovalService.listByIds(customerIds);

        // Loads every store of the affected customers, not just the ones being deleted, so the
        // count below can see the stores that would remain.
        List<CusCustomerStoreApproval> storeListAll = cusCustomerStoreApprovalService.listByCustomerApprovalIds(new ArrayList<>(customerIds), null, YesOrNoIntegerEnum.NO.getCode());
        cusCustomers.forEach(customer -> {
            // Only customers whose isHasStore equals YES must keep at least one store; others may
            // lose all of theirs.
            if (StringUtils.equals(YesOrNoEnum.YES.getCode(), customer.getIsHasStore())) {
                // Counts the stores of this customer that remain after this deletion. Example: a
                // count of 0 rejects the call, a count of 1 or more lets it through.
                long storeCount = storeListAll.stream().filter(a -> ObjectUtil.equals(customer.getId(), a.getCusCustomerId()) && !storeIdList.contains(a.getId())).count();
                if (storeCount == 0) {
                    // This always throws, which aborts the deletion for every store in the
                    // request.
                    Assert.isTrue(false, "该店铺对应的客户的\"是否有店铺\"字段为\"是\",店铺信息不能为空!");
                }
            }
        });

        cusCustomerStoreApprovalService.removeByIds(storeIdList);

        // 记录业务日志
        customerIds.forEach(customerId->{
            InnerLog.addLog(customerId, "删除", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "客户店铺删除");
        });
    }

    /**
     * Checks the stores that will exist after saving: stored stores not being resubmitted plus the
     * submitted ones. Example: with stored stores 10 (channel 1, "A") and 11 (channel 1, "B"),
     * submitting store 11 renamed to "A" fails because it clashes with unchanged store 10.
     */
    public void checkCustomerStoreParam(CustomerDTO cusCustomer, List<CustomerStoreDTO> customerStoreDTOs){
        Assert.notNull(cusCustomer, "当前客户不存在，请保存客户后再新增店铺!");
        List<Long> cusStoreIds = customerStoreDTOs.stream().map(CustomerStoreDTO::getId).collect(Collectors.toList());
        List<CusCustomerStoreApproval> unchangedStoreList = new ArrayList<>();
        if (ObjectUtil.isNotNull(cusCustomer.getId())) {
            unchangedStoreList = cusCustomerStoreApprovalService.listByCustomerApprovalId(cusCustomer.getId());
            if (CollUtil.isNotEmpty(cusStoreIds)) {
                // Stores whose ids are in the submission are dropped, since their submitted values
                // replace the stored ones.
                unchangedStoreList = unchangedStoreList.stream().filter(a -> !cusStoreIds.contains(a.getId())).collect(Collectors.toList());
            }
        }

        for (CustomerStoreDTO customerStoreDTO : customerStoreDTOs) {
            boolean isStoreNameRepeatInOld = unchangedStoreList.stream().anyMatch(a -> ObjectUtil.equals(a.getChannelId(), customerStoreDTO.getChannelId())
                    && StringUtils.equals(a.getStoreName(), customerStoreDTO.getStoreName()));

            // Reference inequality skips the element itself, so two separate DTOs with the same
            // channel and name both trip the check, while a single DTO never matches itself.
            boolean isStoreNameRepeatInNew = customerStoreDTOs.stream().anyMatch(a -> ObjectUtil.equals(a.getChannelId(), customerStoreDTO.getChannelId())
                    && StringUtils.equals(a.getStoreName(), customerStoreDTO.getStoreName()) && a != customerStoreDTO);
            Assert.isFalse(isStoreNameRepeatInOld || isStoreNameRepeatInNew, "同一客户、同一渠道下，店铺名称不能重复");
        }
    }


}
