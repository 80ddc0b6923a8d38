/*
 * Runs the business logic for a customer's stores. It lists and pages stores with their approval
 * status, authorization flags and authorized brands, builds store entities from DTOs, validates
 * submitted store lists and deletes stores in batches. Entities built for saving get system
 * values, a sequence id and a store code, and pass through encryption for the phone-derived
 * fields. Deletion checks each store separately, against active brand contracts and pending
 * authorization applications. Failures are collected as error messages rather than stopping the
 * batch, and a customer's has-store flag is set to NO once every one of its stores is deleted.
 * deleteCustomerStorePreCheck applies the same has-store rule so the caller can ask for
 * confirmation first.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerStoreApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandContractService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthBrandService;
import com.valsalin.cus.dao.repository.CusCustomerStoreAuthService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerStoreDTO;
import com.valsalin.cus.model.dto.customer.CustomerStorePageQueryDTO;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandInfoForListDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuth;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrand;
import com.valsalin.cus.model.entity.customer.auth.CusCustomerStoreAuthBrandContract;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnum;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnums;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.utils.BatchErrorMessageUtil;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.service.business.utils.UserInfoUtil;
import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring builds this bean through the constructor at the end of the class. Every field is a final
 * collaborator, so no per-request state is kept between calls.
 */
@Service
public class CusCustomerStoreBiz {
    private static final Logger log = LoggerFactory.getLogger(CusCustomerStoreBiz.class);

    private final CusCustomerRepositoryService cusCustomerRepositoryService;
    private final CusCustomerStoreRepositoryService cusCustomerStoreRepositoryService;
    private final CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService;
    private final CusCustomerStoreAuthService cusCustomerStoreAuthService;
    private final CusCustomerStoreAuthBrandService cusCustomerStoreAuthBrandService;
    private final CusCustomerStoreApprovalService cusCustomerStoreApprovalService;
    private final BaseDaoInitialService baseDaoInitialService;
    private final IdSequenceGenerator idSequence;
    private final AcquireBillNoUtil acquireBillNoUtil;
    private final MdmAdapter mdmAdapter;
    private final ScAdapter scAdapter;
    private final UserInfoUtil userInfoUtil;

    /**
     * The four DTO field names handed to ParameterColumnHandler.convertParameter by both the paged
     * query and the count query, so the two treat these filters the same way.
     */
    private final static List<String> COLUMN_LIST = getColumnList();

    private static List<String> getColumnList() {
        return Arrays.asList(
            "customerName",
            "customerCode",
            "storeCode",
            "storeName"
        );
    }


    /**
     * 客户id查店铺
     *
     * @param customerStoreDTO 客户店铺DTO
     * @return {@link List}<{@link CustomerStoreDTO}>
     */
    public List<CustomerStoreDTO> queryCustomerStoreList(CustomerStoreDTO customerStoreDTO) {
        // Precondition: a customer id is required. Hutool's Assert throws IllegalArgumentException
        // with this message when it is null.
        Assert.notNull(customerStoreDTO.getCusCustomerId(), "客户ID不能为空");
        List<CusCustomerStore> cusCustomerStoreList = cusCustomerStoreRepositoryService.
            queryByCondition(customerStoreDTO);
        List<CustomerStoreDTO> list = new ArrayList<>();
        if (CollUtil.isNotEmpty(cusCustomerStoreList)) {
            // Deduplicated approval sub-table ids of the returned stores, so approval statuses are
            // fetched in one query for the whole list instead of once per store.
            List<Long> approvalSubTableIds = cusCustomerStoreList.stream().map(CusCustomerStore::getApprovalId).distinct().collect(Collectors.toList());
            //获取审批子表审核状态
            List<CustomerSubTableApprovalStatusDTO> customerSubTableApprovalStatusDTOS = new ArrayList<>();
            if(CollUtil.isNotEmpty(approvalSubTableIds)) {
                customerSubTableApprovalStatusDTOS = cusCustomerStoreApprovalService.queryApprovalStatusBySubTableIds(approvalSubTableIds);
            }
            // The steps below change these copied DTOs, not the entities read from the repository.
            list = BeanUtil.copyToList(cusCustomerStoreList, CustomerStoreDTO.class);
            //赋是否有授权数据给list
            queryStoreAuthForStoreList(list);
            // 赋值审核状态
            for (CustomerStoreDTO customerStoreDTO1 : list) {
                // A store without an approvalId keeps whatever status the copy gave it. Otherwise
                // the first status whose subTableId equals the store's approvalId wins; for
                // example, approvalId 7 against statuses [(7,A),(9,B)] gets A.
                if(ObjectUtil.isNotNull(customerStoreDTO1.getApprovalId()) && CollUtil.isNotEmpty(customerSubTableApprovalStatusDTOS)){
                    customerSubTableApprovalStatusDTOS.stream().filter(subApprovalStatus -> ObjectUtil.equals(subApprovalStatus.getSubTableId(),customerStoreDTO1.getApprovalId()))
                        .findFirst().ifPresent(subApprovalStatus -> customerStoreDTO1.setApprovalStatus(subApprovalStatus.getApprovalStatus()));
                }
            }

            // Only non-null, distinct store ids are sent, so the brand lookup runs once for the
            // whole list.
            List<Long> storeIds = list.stream().map(CustomerStoreDTO::getId).filter(ObjectUtil::isNotNull).distinct().collect(Collectors.toList());
            // 获取店铺的授权品牌名称
            List<StoreAuthBrandInfoForListDTO> storeAuthBrandInfoForListDTOS = cusCustomerStoreAuthBrandService. queryStoreAuthBrandByStoreIds(storeIds);
            for (CustomerStoreDTO customerStoreDTO1 : list) {
                // Each store scans the full brand result, so the cost grows with stores times
                // brand rows. A store with no matching rows keeps its brand list untouched rather
                // than getting an empty list.
                List<StoreAuthBrandInfoForListDTO> storeAuthBrandInfoForCurrentStore = storeAuthBrandInfoForListDTOS.stream()
                    .filter(storeAuthBrandInfoForListDTO -> ObjectUtil.equals(storeAuthBrandInfoForListDTO.getCusCustomerStoreId(), customerStoreDTO1.getId())).collect(Collectors.toList());
                if(CollUtil.isNotEmpty(storeAuthBrandInfoForCurrentStore)) {
                    // 赋值店铺的授权品牌名称
                    customerStoreDTO1.setStoreAuthBrandInfoForListDTOS(storeAuthBrandInfoForCurrentStore);
                }
            }
        }
        // Empty when the customer has no matching stores.
        return list;
    }

    /**
     * 分页查询客户店铺数据
     *
     * @param customerStoreDTO 客户店铺DTO
     * @return {@link Page}<{@link CustomerStoreDTO}>
     */
    public Page<CustomerStoreDTO> queryPageCustomerStore(CustomerStorePageQueryDTO customerStoreDTO) {
        Page<CusCustomerStore> page = new Page<>(customerStoreDTO.getPageNum(), customerStoreDTO.getPageSize());

        if(StringUtils.isNotBlank(customerStoreDTO.getManagerPhone())){
            // Mutates the caller's DTO in place: the phone filter is replaced by
            // StringUtil.bytesToHexString of its bytes (default charset), the same conversion
            // encryption stores in managerHashPhone. The check only tests for blank, so a DTO
            // passed in twice is converted twice.
            customerStoreDTO.setManagerPhone(StringUtil.bytesToHexString(customerStoreDTO.getManagerPhone().getBytes()));
        }
        ParameterColumnHandler.convertParameter(customerStoreDTO, COLUMN_LIST);
        // The repository returns DTO records directly; the authorization flag is then written onto
        // those same records, so the returned page carries it.
        Page<CustomerStoreDTO> customerStoreDTOPage = cusCustomerStoreRepositoryService.queryPageCustomerStore(page, customerStoreDTO);
        List<CustomerStoreDTO> customerStoreDTOS = customerStoreDTOPage.getRecords();
        //赋是否有授权数据
        queryStoreAuthForStoreList(customerStoreDTOS);
        return customerStoreDTOPage;
    }


    /**
     * 查询客户店铺数量
     *
     * @param customerStoreDTO 客户店铺DTO
     * @return {@link Integer}
     */
    public Integer queryCountCustomerStore(CustomerStorePageQueryDTO customerStoreDTO) {
        // Builds the page only to hand its size and number to the count query. The phone and
        // column conversions match queryPageCustomerStore exactly, so the count and the page see
        // the same filter values.
        Page<CusCustomerStore> page = new Page<>(customerStoreDTO.getPageNum(), customerStoreDTO.getPageSize());
        if(StringUtils.isNotBlank(customerStoreDTO.getManagerPhone())){
            customerStoreDTO.setManagerPhone(StringUtil.bytesToHexString(customerStoreDTO.getManagerPhone().getBytes()));
        }
        ParameterColumnHandler.convertParameter(customerStoreDTO, COLUMN_LIST);
        return cusCustomerStoreRepositoryService.queryCountCustomerStore(page, customerStoreDTO);
    }


    /**
     * 赋值店铺是否有授权品牌
     *
     * @param customerStoreDTOS 客户店铺DTO
     */
    private void queryStoreAuthForStoreList(List<CustomerStoreDTO> customerStoreDTOS) {
        // Splits the rows by isHasStore. YES rows are matched by store id against contracts for
        // those stores; NO rows are matched by customer id against contracts for those customers.
        // That takes at most two queries. Example: store 1 (YES) and a row for customer 5 (NO),
        // with contracts for store 1 and customer 5, both get true. A row whose flag is neither
        // code falls into the else branch below, but its customer id was never queried, so it is
        // true only if a NO row shares that customer.
        if (CollUtil.isNotEmpty(customerStoreDTOS)) {
            // 有店铺的店铺id
            List<Long> cusStoreIds = customerStoreDTOS.stream()
                .filter(item -> ObjectUtil.equals(item.getIsHasStore(), YesOrNoEnum.YES.getCode())).map(CustomerStoreDTO::getId)
                .collect(Collectors.toList());
            //在有店铺的情况下，通过cusStoreIds查询有哪些品牌有授权
            List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrands = new ArrayList<>();
            // Skipping the query for an empty id list leaves the empty default, so every YES row
            // then gets false.
            if (CollUtil.isNotEmpty(cusStoreIds)) {
                cusCustomerStoreAuthBrands = cusCustomerStoreAuthBrandContractService.listByCusStoreIds(cusStoreIds);
            }

            // 无店铺的客户id
            List<Long> cusIds = customerStoreDTOS.stream()
                .filter(item -> ObjectUtil.equals(item.getIsHasStore(), YesOrNoEnum.NO.getCode())).map(CustomerStoreDTO::getCusCustomerId).distinct()
                .collect(Collectors.toList());
            //在无店铺的情况下，通过cus_ids查询有哪些品牌有授权
            List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandsForNonStoreCus = new ArrayList<>();
            if (CollUtil.isNotEmpty(cusIds)) {
                cusCustomerStoreAuthBrandsForNonStoreCus = cusCustomerStoreAuthBrandContractService.listByCusIds(cusIds);
            }

            for (CustomerStoreDTO customerStoreDTO : customerStoreDTOS) {
                // Compares with YES.getCode().equals, so a null isHasStore goes to the
                // customer-level branch.
                if (YesOrNoEnum.YES.getCode().equals(customerStoreDTO.getIsHasStore())) {
                    customerStoreDTO.setIsHasAuthBrand(cusCustomerStoreAuthBrands.stream()
                        .anyMatch(item -> ObjectUtil.equals(item.getCusCustomerStoreId(), customerStoreDTO.getId())));
                } else {
                    customerStoreDTO.setIsHasAuthBrand(cusCustomerStoreAuthBrandsForNonStoreCus.stream()
                        .anyMatch(item -> ObjectUtil.equals(item.getCusCustomerId(), customerStoreDTO.getCusCustomerId())));
                }
            }
        }
    }

    /**
     * 保存客户店铺
     *
     * @param customerStoreDTO 客户店铺DTO
     * @return {@link Long}
     */
    public Long saveCustomerStore(CustomerStoreDTO customerStoreDTO, CusCustomer cusCustomer) {
        CusCustomerStore cusCustomerStore = new CusCustomerStore();
        // Order matters: the copy comes first, and the system values, store code, id and customer
        // name below overwrite anything the DTO carried for those fields.
        BeanConvertUtil.copyProperties(customerStoreDTO, cusCustomerStore);
        // 初始化插入系统值
        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStore);
        // 设置编号
        cusCustomerStore.setStoreCode(getStoreCode());
        // 设置id
        cusCustomerStore.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusCustomerStore.getClass().getSimpleName())));
        // 设置客户信息
        cusCustomerStore.setCusCustomerName(cusCustomer.getCustomerName());
        // Runs after the copy so the derived phone fields come from the DTO's phone.
        encryption(cusCustomerStore);
        // The customer's first store flips the flag from NO to YES in the same repository call as
        // the insert. A customer whose flag is YES or null only gets the plain save.
        if (StringUtils.equals(cusCustomer.getIsHasStore(), YesOrNoEnum.NO.getCode())) {
            // The update object carries only the id, the new flag and the update system values.
            CusCustomer updateCustomer = new CusCustomer();
            updateCustomer.setId(cusCustomer.getId());
            updateCustomer.setIsHasStore(YesOrNoEnum.YES.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomer);
            cusCustomerStoreRepositoryService.saveCustomerStoreAndUpdateCustomer(cusCustomerStore, updateCustomer);
        } else {
            cusCustomerStoreRepositoryService.save(cusCustomerStore);
        }
        // The id was assigned before saving, so the generated id is returned.
        return cusCustomerStore.getId();
    }


    /**
     * BEAN转换客户店铺
     *
     * @param customerStoreDTO 客户店铺DTO
     * @return {@link List}<{@link CusCustomerStore}>
     */
    public List<CusCustomerStore> assembleConvertCustomerStore(List<CustomerStoreDTO> customerStoreDTO, CusCustomer cusCustomer, boolean isApproval) {
        // Builds entities only and persists nothing; the caller decides how to save the returned
        // list.
        List<CusCustomerStore> stores = Lists.newArrayList();
        if (CollUtil.isNotEmpty(customerStoreDTO)) {
            // Channel ids are passed as collected, including nulls and duplicates, and fetched in
            // one master-data call shared by all stores.
            List<Long> channelIds = customerStoreDTO.stream().map(CustomerStoreDTO::getChannelId).collect(Collectors.toList());
            List<MdmPlatformVO> mdmPlatformVOS = new ArrayList<>();
            if(CollUtil.isNotEmpty(channelIds)) {
                mdmPlatformVOS = mdmAdapter.queryPlatformByIds(channelIds);
            }
            if (CollUtil.isNotEmpty(customerStoreDTO)) {
                for (CustomerStoreDTO cusCustomerStore1 : customerStoreDTO) {
                    CusCustomerStore cusCustomerStore = new CusCustomerStore();
                    // storeCode is excluded from the copy, so an existing store's entity carries
                    // no storeCode and a new one gets it set below.
                    BeanUtil.copyProperties(cusCustomerStore1, cusCustomerStore, "storeCode");
                    // A DTO with an id is treated as an existing store and only gets update system
                    // values; its cusCustomerId stays as copied from the DTO.
                    if(ObjectUtil.isNotNull(cusCustomerStore1.getId())){
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerStore);
                    }else{
                        baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerStore);
                        // Approval rows draw ids from the "cus_customer_store_approval" sequence
                        // key, other rows from "cus_customer_store".
                        if(isApproval){
                            cusCustomerStore.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerStoreApproval.class.getSimpleName())));
                        }else{
                            cusCustomerStore.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(CusCustomerStore.class.getSimpleName())));
                        }

                        // A supplied code is kept; a blank one draws a fresh code.
                        if(StringUtils.isNotBlank(cusCustomerStore1.getStoreCode())){
                            cusCustomerStore.setStoreCode(cusCustomerStore1.getStoreCode());
                        }else{
                            cusCustomerStore.setStoreCode(getStoreCode());
                        }
                        cusCustomerStore.setCusCustomerId(cusCustomer.getId());
                    }
                    // Channel name and code come from the first platform whose id equals the DTO's
                    // channelId. Without a match, the channel fields stay as copied from the DTO.
                    if (CollUtil.isNotEmpty(mdmPlatformVOS)) {
                        mdmPlatformVOS.stream().filter(mdmPlatformVO -> ObjectUtil.equals(mdmPlatformVO.getId(), cusCustomerStore1.getChannelId())).findFirst()
                            .ifPresent(mdmPlatformVO -> {
                                cusCustomerStore.setChannel(mdmPlatformVO.getName());
                                cusCustomerStore.setChannelCode(mdmPlatformVO.getCode());
                            });
                    }

                    // Set for new and existing stores alike, overwriting any name in the DTO.
                    cusCustomerStore.setCusCustomerName(cusCustomer.getCustomerName());
                    encryption(cusCustomerStore);
                    stores.add(cusCustomerStore);
                }
            }
        }

        return stores;
    }

    /**
     * 加密
     *
     * @param customerStore 客户商店
     */
    public void encryption(CusCustomerStore customerStore) {
        // With a blank phone both derived fields keep whatever the entity already held.
        // managerPhone itself is not cleared here.
        if (StringUtil.isNotBlank(customerStore.getManagerPhone())) {
            customerStore.setManagerHashPhone(StringUtil.bytesToHexString(customerStore.getManagerPhone().getBytes()));
            customerStore.setManagerTominPhone(StringUtil.phoneEncrypt(customerStore.getManagerPhone()));
        }
    }

    /**
     * 取得店铺编号
     *
     * @return {@link String}
     */
    public String getStoreCode() {
        // Called once per new store by saveCustomerStore and assembleConvertCustomerStore, so each
        // new store makes its own call.
        return acquireBillNoUtil.getBillNo("storeCode", "CSS", "yyyyMM");
    }

    /**
     * 更新客户商店
     *
     * @param customerStoreDTO 客户店铺DTO
     */
    public void updateCustomerStore(CustomerStoreDTO customerStoreDTO) {
        CusCustomerStore cusCustomerStore = new CusCustomerStore();
        // updateById uses the id copied from the DTO, so the DTO must carry the store id.
        BeanConvertUtil.copyProperties(customerStoreDTO, cusCustomerStore);
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerStore);
        // Runs after the copy so the hashed phone follows a newly supplied phone; with a blank
        // phone the derived fields stay as copied.
        encryption(cusCustomerStore);
        cusCustomerStoreRepositoryService.updateById(cusCustomerStore);
    }

    /**
     * 删除客户商店
     *
     * @param storeIds 店铺ID
     */
    public Object deleteCustomerStore(List<Long> storeIds) {
        // Decides both whether pending-application messages get HTML anchors and which response
        // shape is returned.
        boolean isClientAccess = userInfoUtil.isClientAccess();

        // Null ids are dropped; an empty result makes Assert.notEmpty throw
        // IllegalArgumentException before any query.
        List<Long> storeIdList = storeIds.stream().filter(ObjectUtil::isNotNull).collect(Collectors.toList());
        Assert.notEmpty(storeIdList,"请至少勾选一个店铺!");
        // 封装错误信息列表
        List<CusBasicsBatchVO.ErrorMessage> errorMessages = new ArrayList<>();

        // Ids with no row are absent here and produce neither a success nor an error entry, though
        // they still count in the total passed to the batch response.
        List<CusCustomerStore> storeList = cusCustomerStoreRepositoryService.listByIds(storeIdList);
        List<Long> customerIds = storeList.stream().map(CusCustomerStore::getCusCustomerId).collect(Collectors.toList());
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(customerIds);
        // Every store of the affected customers, needed to tell whether a customer loses all of
        // its stores.
        List<CusCustomerStore> storeListAll = cusCustomerStoreRepositoryService.queryByCusCustomerIds(customerIds);
        List<Long> successDeleteIds = new ArrayList<>();
        List<CusCustomer> updateCustomers = new ArrayList<>();
        // A set, so a customer gets one log entry even when several of its stores are deleted.
        Set<Long> customerIdsNeedToSaveLog= new HashSet<>();

        // Contracts with status TWO that are not deleted, for the selected stores; any such
        // contract blocks deleting its store.
        List<CusCustomerStoreAuthBrandContract> cusCustomerStoreAuthBrandContractList = cusCustomerStoreAuthBrandContractService.list(new QueryWrapper<CusCustomerStoreAuthBrandContract>().lambda()
            .eq(CusCustomerStoreAuthBrandContract::getStatus, CustomerStoreAuthEnum.CustomerStoreAuthBrandStatusEnum.TWO.getValue())
            .in(CusCustomerStoreAuthBrandContract::getCusCustomerStoreId, storeIdList)
            .eq(CusCustomerStoreAuthBrandContract::getIsDelete, Boolean.FALSE));
        //店铺对应的授权申请品牌
        List<CusCustomerStoreAuthBrand> cusCustomerStoreAuthBrandList = cusCustomerStoreAuthBrandService.list(new QueryWrapper<CusCustomerStoreAuthBrand>().lambda()
            .in(CusCustomerStoreAuthBrand::getCusCustomerStoreId, storeIdList)
        );

        // Stays empty when the stores have no brand rows, which skips the pending-application
        // check in the loop.
        List<CusCustomerStoreAuth> cusCustomerStoreAuthList = CollUtil.newArrayList();

        //获取未审核或者审核中的店铺品牌申请
        if(CollUtil.isNotEmpty(cusCustomerStoreAuthBrandList)){
          // Collects the authorization-application ids referenced by the selected stores' brand
          // rows.
          List<Long> cusCustomerStoreIdList = cusCustomerStoreAuthBrandList.stream().map(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId).collect(Collectors.toList());
          // Keeps only applications that are unchecked or being checked and not deleted; only
          // these block deletion.
          cusCustomerStoreAuthList = cusCustomerStoreAuthService.list(new QueryWrapper<CusCustomerStoreAuth>().lambda()
              .in(CusCustomerStoreAuth::getId, cusCustomerStoreIdList)
              .in(CusCustomerStoreAuth::getCheckStatus, CollUtil.newArrayList(CustomerStoreAuthEnums.CheckStatusEnum.UN_CHECK.getValue(), CustomerStoreAuthEnums.CheckStatusEnum.CHECKING.getValue()))
              .eq(CusCustomerStoreAuth::getIsDelete, Boolean.FALSE));
        }


        // Each store is checked inside its own try. An Assert failure or the explicit throw
        // becomes an error entry, and the loop goes on with the next store.
        for (CusCustomerStore store : storeList) {
            try {
                List<CusCustomerStoreAuthBrandContract> customerStoreAuthBrandContracts = cusCustomerStoreAuthBrandContractList.stream().filter(item -> item.getCusCustomerStoreId().equals(store.getId())).collect(Collectors.toList());
                Assert.isTrue(CollUtil.isEmpty(customerStoreAuthBrandContracts),"该店铺有正在生效的品牌授权书，不允许删除，请先失效授权书后再操作");

                if(CollUtil.isNotEmpty(cusCustomerStoreAuthList)){
                  // Links this store to its brand rows, then to their application ids, then to the
                  // pending applications among them.
                  List<Long> idList = cusCustomerStoreAuthBrandList.stream().filter(item -> item.getCusCustomerStoreId().equals(store.getId())).map(CusCustomerStoreAuthBrand::getCusCustomerStoreAuthId).collect(Collectors.toList());
                  if(CollUtil.isNotEmpty(idList)){
                    List<CusCustomerStoreAuth> customerStoreAuthList = cusCustomerStoreAuthList.stream().filter(item -> idList.contains(item.getId())).collect(Collectors.toList());
                    if(CollUtil.isNotEmpty(customerStoreAuthList)){
                      StringBuilder buffer = new StringBuilder();
                      buffer.append("该店铺存在未审核或审核中的授权申请单");

                      // Non-client callers get one HTML anchor per pending application, carrying
                      // its id and showing its code. Client callers get the plain text.
                      if (!isClientAccess) {
                        for (CusCustomerStoreAuth cusCustomerStoreAuth : customerStoreAuthList) {
                          buffer.append("<a href=\"/#/clientManagement/applyAuthorization/keep-edit?id=").append(cusCustomerStoreAuth.getId());
                          buffer.append("\">").append(cusCustomerStoreAuth.getCode()).append("</a><br>");
                        }
                      }

                      // Caught by the catch below, so the built text becomes this store's error
                      // message.
                      throw new IllegalArgumentException(buffer.toString());
                    }
                  }
                }

                // Reached only when neither check failed.
                successDeleteIds.add(store.getId());
                customerIdsNeedToSaveLog.add(store.getCusCustomerId());
            } catch (Exception e) {
                // The store name goes into billNo, matching the "店铺名称" column label passed to the
                // batch response.
                CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                errorMessage.setId(store.getId());
                errorMessage.setBillNo(store.getStoreName());
                errorMessage.setMessage(e.getMessage());
                errorMessages.add(errorMessage);
            }
        }

        // Compares each customer's total store count with how many of its stores passed the
        // checks. Example: stores 1, 2, 3 with only 1 and 2 passing gives 3 against 2, so the flag
        // stays. If all three pass and the flag is YES, the flag becomes NO.
        cusCustomers.forEach(customer -> {
            List<CusCustomerStore> customerStores = storeListAll.stream().filter(item -> ObjectUtil.equals(item.getCusCustomerId(), customer.getId())).collect(Collectors.toList());
            int originStoreCount = customerStores.size();
            customerStores = customerStores.stream().filter(item -> successDeleteIds.contains(item.getId())).collect(Collectors.toList());
            int deletedStoreCount = customerStores.size();

            if (StringUtils.equals(YesOrNoEnum.YES.getCode(), customer.getIsHasStore()) && originStoreCount == deletedStoreCount) {
                CusCustomer updateCustomer = new CusCustomer();
                updateCustomer.setId(customer.getId());
                updateCustomer.setIsHasStore(YesOrNoEnum.NO.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomer);
                updateCustomers.add(updateCustomer);
            }
        });

        // 删除店铺并更新客户是否有店铺标识
        cusCustomerStoreRepositoryService.deleteCustomerStore(successDeleteIds, updateCustomers);

        // 保存操作日志
         if(CollUtil.isNotEmpty(customerIdsNeedToSaveLog)) {
            // Runs after the delete call, with one log entry per customer that had at least one
            // store pass the checks.
            for (Long customerIdNeedToSaveLog : customerIdsNeedToSaveLog) {
                InnerLog.addLog(customerIdNeedToSaveLog, "删除", InnerLogTypeEnum.CUS_CUSTOMER.getCode(),
                    null, "客户店铺删除");
            }
            // Read again after deleteCustomerStore, so the adapter receives these customers as
            // stored after the updates in updateCustomers.
            List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(customerIdsNeedToSaveLog);
            scAdapter.assemblyMiniUserDTOAfterUpdateCustomerInfo(customers);
          }

        // The total is the count of non-null ids requested, not the number of stores found.
        ApiResponse<CusBasicsBatchVO> batchError = BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessages, "店铺名称", storeIdList.size());

        // Client callers get only the first error message as a failure, or plain success. Others
        // get the batch response listing every failed store.
        if (isClientAccess) {
            if (CollUtil.isNotEmpty(errorMessages)) {
                return ApiResponse.failed(errorMessages.get(0).getMessage());
            } else {
                return ApiResponse.success();
            }
        } else {
            return batchError;
        }
    }

    /**
     * Deletes nothing; it only reports the selected stores whose deletion would leave a YES
     * customer with no store. It does not run deleteCustomerStore's contract and application
     * checks.
     */
    public ApiResponse<CusBasicsBatchVO> deleteCustomerStorePreCheck(List<Long> storeIds) {
        List<Long> storeIdList = new ArrayList<>();
        for (Long storeId : storeIds) {
            if (ObjectUtil.isNotNull(storeId)) {
                storeIdList.add(storeId);
            }
        }
        Assert.notEmpty(storeIdList,"请至少勾选一个店铺!");
        // 封装错误信息列表
        List<CusBasicsBatchVO.ErrorMessage> errorMessages = new ArrayList<>();

        List<CusCustomerStore> storeList = cusCustomerStoreRepositoryService.listByIds(storeIdList);
        // Distinct here, so each customer is read and examined once.
        List<Long> customerIds = storeList.stream().map(CusCustomerStore::getCusCustomerId).distinct().collect(Collectors.toList());
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(customerIds);
        List<CusCustomerStore> storeListAll = cusCustomerStoreRepositoryService.queryByCusCustomerIds(customerIds);

        cusCustomers.forEach(customer -> {
            List<CusCustomerStore> customerStores = storeList.stream().filter(item -> ObjectUtil.equals(item.getCusCustomerId(), customer.getId())).collect(Collectors.toList());
            // Customers whose flag is not YES never produce a warning. Example: customer 5 with
            // two stores and both selected adds one message per store, each with the store name.
            if (StringUtils.equals(YesOrNoEnum.YES.getCode(), customer.getIsHasStore())) {
                long storeCount = storeListAll.stream().filter(item -> ObjectUtil.equals(customer.getId(), item.getCusCustomerId())).count();
                if (storeCount == customerStores.size()) {
                    customerStores.forEach(store -> {
                        CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
                        errorMessage.setBillNo(store.getStoreName());
                        errorMessage.setMessage("执行删除后对应客户下无店铺");
                        errorMessages.add(errorMessage);
                    });
                }
            }
        });
        ApiResponse<CusBasicsBatchVO> response = BatchErrorMessageUtil.batchErrorMessageProcessToResponse(errorMessages, "店铺名称", storeIdList.size());
        // The confirm flag and title are set whether or not any message was collected.
        response.getContent().setIsConfirm(true);
        response.getContent().setErrorMessageTitle("删除以下店铺后客户名下将无店铺，确认是否继续删除？");
        return response;
    }

    /**
     * 查询客户店铺
     *
     * @param id id
     * @return {@link CusCustomerStore}
     */
    public CusCustomerStore queryCustomerStore(Long id) {
        // MyBatis-Plus getById returns null when no row has this id.
        return  cusCustomerStoreRepositoryService.getById(id);
    }

    /**
     * 按客户id查询店铺
     *
     * @param customerIds 客户id
     */
    public List<CusCustomerStore> queryByCusIds(List<Long> customerIds) {
        // When customerIds is null or empty no customer matches, so no store is returned.
        if (CollUtil.isEmpty(customerIds)) {
            return new ArrayList<>();
        }
        return cusCustomerStoreRepositoryService.list(new QueryWrapper<CusCustomerStore>().lambda()
                .in(CollUtil.isNotEmpty(customerIds), CusCustomerStore::getCusCustomerId, customerIds));
    }

    public List<CusCustomerStore> queryByCondition(CustomerStoreDTO customerStoreDTO) {
        // Each condition applies only when its value is present. With no value set, all stores are
        // returned; cusCustomerId is not among the filters.
        return cusCustomerStoreRepositoryService.list(new QueryWrapper<CusCustomerStore>().lambda()
                .eq(StringUtil.isNotEmpty(customerStoreDTO.getStoreId()), CusCustomerStore::getStoreId, customerStoreDTO.getStoreId())
                .eq(ObjectUtils.isNotNull(customerStoreDTO.getId()), CusCustomerStore::getId, customerStoreDTO.getId())
                .in(CollUtil.isNotEmpty(customerStoreDTO.getIdList()),CusCustomerStore::getId,customerStoreDTO.getIdList())
                .ne(ObjectUtils.isNotNull(customerStoreDTO.getNotId()), CusCustomerStore::getId, customerStoreDTO.getNotId()));
    }

    /**
     * 客户店铺基础参数检查
     */
    public void baseCheckCustomerStoreParam(List<CustomerStoreDTO> customerStoreDTOs) {
        // New entries (null id) must carry every required field. Entries with an id skip these
        // checks, but the Taobao rule and the duplicate-name rule below apply to every entry. The
        // first failing Assert throws and ends the whole check.
        for (CustomerStoreDTO customerStoreDTO : customerStoreDTOs) {
            if (ObjectUtil.isNull(customerStoreDTO.getId())) {
                Assert.notBlank(customerStoreDTO.getStoreName(), "店铺名称不能为空");
                Assert.notBlank(customerStoreDTO.getChannelType(), "渠道类型不能为空");
                Assert.notNull(customerStoreDTO.getChannelId(), "渠道不能为空");
                Assert.notBlank(customerStoreDTO.getStoreType(), "店铺类型不能为空");
                Assert.notBlank(customerStoreDTO.getUrlOrAddress(), "店铺地址不能为空");
                Assert.notBlank(customerStoreDTO.getStoreManager(), "联系人名称不能为空");
                Assert.notBlank(customerStoreDTO.getManagerPhone(), "联系人电话不能为空");
                Assert.notNull(customerStoreDTO.getManagerPosition(), "联系人职位不能为空");
            }
            // 编辑/审批也校验
            if (StringUtils.equals(customerStoreDTO.getChannel(), "淘宝")) {
                Assert.notBlank(customerStoreDTO.getStoreId(), "授权渠道为淘宝时，店铺id必填");
            }

            // The identity check keeps an entry from matching itself. Two distinct entries with
            // the same channelId and the same name count as duplicates, including when both values
            // are null on both.
            boolean isStoreNameRepeat = customerStoreDTOs.stream().anyMatch(item -> ObjectUtil.equals(item.getChannelId(), customerStoreDTO.getChannelId())
                    && StringUtils.equals(item.getStoreName(), customerStoreDTO.getStoreName()) && item != customerStoreDTO);
            Assert.isFalse(isStoreNameRepeat, "同一客户、同一渠道下，店铺名称不能重复");
        }
    }

    /**
     * 检查客户店铺数据
     * 1. 已有店铺用旧值补全
     * 2. 新增时必填校验
     * 3. 唯一性校验
     */
    public void checkCustomerStoreParam(CustomerDTO cusCustomer, List<CustomerStoreDTO> customerStoreDTOs) {
        // Fails when the customer DTO is null.
        Assert.notNull(cusCustomer, "当前客户不存在，请保存客户后再新增店铺!");
        //复制一份列表，避免修改入参
        if (CollUtil.isEmpty(customerStoreDTOs)) {
            customerStoreDTOs = new ArrayList<>();
        } else {
            // Hutool's copyToList creates new DTOs, so the merging below never changes the
            // caller's objects.
            customerStoreDTOs = BeanUtil.copyToList(customerStoreDTOs, CustomerStoreDTO.class);
        }
        List<CusCustomerStore> customerStores = new ArrayList<>();
        // A customer without an id has no stored stores to merge or append.
        if (ObjectUtil.isNotNull(cusCustomer.getId())) {
            customerStores = cusCustomerStoreRepositoryService.queryByCusCustomerId(cusCustomer.getId());
        }
        CopyOptions copyOptions = CopyOptions.create().setIgnoreNullValue(true);
        // 1.已有店铺用旧值补全未传的字段
        if (CollUtil.isNotEmpty(customerStoreDTOs)) {
            for (CustomerStoreDTO customerStoreDTO : customerStoreDTOs) {
                // Merges by id. The stored store becomes a DTO, the submitted non-null values
                // overwrite it, and the result is copied back. Example: stored name "A" and phone
                // "x", submitted name "B" and a null phone, gives name "B" and phone "x". A
                // submitted entry whose id matches none of this customer's stores is left as
                // submitted.
                if (CollUtil.isNotEmpty(customerStores) && ObjectUtil.isNotNull(customerStoreDTO)) {
                    Optional<CusCustomerStore> storeOptional = customerStores.stream().filter(item -> ObjectUtil.equals(item.getId(), customerStoreDTO.getId())).findFirst();
                    storeOptional.ifPresent(store -> {
                        // 旧值
                        CustomerStoreDTO oldStoreDTO = BeanUtil.copyProperties(store, CustomerStoreDTO.class);
                        // 新值
                        BeanUtil.copyProperties(customerStoreDTO, oldStoreDTO, copyOptions);
                        BeanUtil.copyProperties(oldStoreDTO, customerStoreDTO);
                    });
                }
            }
        }

        // Appends the stored stores that were not submitted, so the duplicate-name check covers
        // all of the customer's stores. When no submitted entry has an id, every stored store is
        // appended. The appended entries have ids, so they skip the required-field checks.
        if (CollUtil.isNotEmpty(customerStores)) {
            if (CollUtil.isNotEmpty(customerStoreDTOs)) {
                List<Long> ids = customerStoreDTOs.stream().map(CustomerStoreDTO::getId)
                        .filter(ObjectUtil::isNotNull)
                        .collect(Collectors.toList());

                if(CollUtil.isNotEmpty(ids)){
                    customerStores = customerStores.stream().filter(item -> !ids.contains(item.getId())).collect(Collectors.toList());
                }
            }

            customerStoreDTOs.addAll(BeanUtil.copyToList(customerStores, CustomerStoreDTO.class));
        }

        baseCheckCustomerStoreParam(customerStoreDTOs);
    }


    /**
     * Assigns the Spring-injected collaborators; no other setup takes place.
     */
    public CusCustomerStoreBiz(final CusCustomerRepositoryService cusCustomerRepositoryService,
        final CusCustomerStoreRepositoryService cusCustomerStoreRepositoryService,
        final CusCustomerStoreAuthBrandContractService cusCustomerStoreAuthBrandContractService,
        final CusCustomerStoreAuthService cusCustomerStoreAuthService,
        final CusCustomerStoreAuthBrandService cusCustomerStoreAuthBrandService,
        final CusCustomerStoreApprovalService cusCustomerStoreApprovalService,
        final BaseDaoInitialService baseDaoInitialService,
        final IdSequenceGenerator idSequence, final AcquireBillNoUtil acquireBillNoUtil,
        final MdmAdapter mdmAdapter, final ScAdapter scAdapter,
        final UserInfoUtil userInfoUtil) {
        this.cusCustomerRepositoryService = cusCustomerRepositoryService;
        this.cusCustomerStoreRepositoryService = cusCustomerStoreRepositoryService;
        this. cusCustomerStoreAuthBrandContractService = cusCustomerStoreAuthBrandContractService;
        this.cusCustomerStoreAuthService = cusCustomerStoreAuthService;
        this.cusCustomerStoreAuthBrandService = cusCustomerStoreAuthBrandService;
        this.cusCustomerStoreApprovalService = cusCustomerStoreApprovalService;
        this.baseDaoInitialService = baseDaoInitialService;
        this.idSequence = idSequence;
        this.acquireBillNoUtil = acquireBillNoUtil;
        this.mdmAdapter = mdmAdapter;
        this.scAdapter = scAdapter;
        this.userInfoUtil = userInfoUtil;
    }
}
