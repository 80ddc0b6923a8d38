/*
 * Persists and queries customer master rows and the many tables tied to a customer. It builds on
 * MyBatis-Plus ServiceImpl for single-table work and hands paging, counting and reminder queries
 * to CusCustomerMapper SQL. Every multi-table write method is transactional: it writes the
 * customer rows, then passes each child list to its own injected repository service, so a runtime
 * failure in any step rolls back the whole set. Several methods fetch this service back from the
 * Spring context, so their batch calls go through the container-managed bean rather than through
 * this instance.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerMapper;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCustomerAddressRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderService;
import com.valsalin.cus.dao.repository.CusCustomerAppointWarehouseService;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerAuthorizationInfoService;
import com.valsalin.cus.dao.repository.CusCustomerContactRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerExtendService;
import com.valsalin.cus.dao.repository.CusCustomerInvoiceRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerOrderConfigurationService;
import com.valsalin.cus.dao.repository.CusCustomerOrderControlMoneyService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.dto.customer.QueryCustomerWithPermissionDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerAuthBrandRemindDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerContractExpireRemindDTO;
import com.valsalin.cus.model.dto.customer.customer.CustomerOrderConfigureRemindDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouse;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import com.valsalin.cus.model.entity.customer.CusCustomerExtend;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfiguration;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoney;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.vo.CustomerCountVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.util.ApplicationContextHelper;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户档案 服务实现类
 */
@Service
public class CusCustomerRepositoryServiceImpl extends ServiceImpl<CusCustomerMapper, CusCustomer> implements CusCustomerRepositoryService {

    /**
     * Injected repository services for the tables tied to a customer; the transactional writes
     * below call them in sequence, so their writes run inside the transaction opened here.
     */
    @Autowired
    private CusCustomerContactRepositoryService cusCustomerContactRepositoryService;
    @Autowired
    private CusCustomerExtendService cusCustomerExtendService;
    @Autowired
    private CusCustomerPaymentInfoRepositoryService customerPaymentInfoRepositoryService;
    @Autowired
    private CusCustomerInvoiceRepositoryService cusCustomerInvoiceRepositoryService;
    @Autowired
    private CusCustomerAddressRepositoryService cusCustomerAddressRepositoryService;
    @Autowired
    private CusCustomerAddressSenderService cusCustomerAddressSenderRepositoryService;
    @Autowired
    private CusCustomerSalesmanService cusCustomerSalesmanRepositoryService;
    @Autowired
    private CusCustomerStoreRepositoryService customerStoreRepositoryService;
    @Autowired
    private CusCustomerApprovalService customerApprovalService;
    @Autowired
    private CusCustomerSubjectService customerSubjectService;
    @Autowired
    private CusCustomerOrderConfigurationService orderConfigurationService;
    @Autowired
    private CusCustomerAuthorizationInfoService cusCustomerAuthorizationInfoService;
    @Autowired
    private CusCustomerOrderControlMoneyService orderControlMoneyService;
    @Autowired
    private CusCertificationInfoService cusCertificationInfoService;
    @Autowired
    private CusCustomerSubjectCertificationService cusCustomerSubjectCertificationService;
    @Autowired
    private CusCertificationInfoCustomerService cusCertificationInfoCustomerService;
    @Autowired
    private CusCustomerAppointWarehouseService appointWarehouseService;

    /**
     * Writes one customer and its child lists in a single transaction. The customer row is
     * inserted or updated first, name changes are copied to rows that reference it, then each
     * child table is saved, upserted or cleared. isCustomerUpdate chooses between insert and
     * update, and isAllowUpdateSalesman gates every salesman change.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateCustomer(CusCustomer customer, CusCustomerExtend customerExtend, List<CusCustomerContact> customerContactList, List<CusCustomerPaymentInfo> customerPaymentInfoList,
        List<CusCustomerInvoice> cusCustomerInvoiceList, List<CusCustomerAddress> cusCustomerAddressList, List<CusCustomerAddressSender> customerAddressSenderList,
        List<CusCustomerSalesman> cusCustomerSalesmanList, List<Long> removeCusSalesmanIds, List<CusCustomerStore> customerStores, CusCustomerApproval updateCustomerApproval, boolean isCustomerUpdate,
                                       boolean isCustomerNameChange, boolean isAllowUpdateSalesman,
                                       List<CusCustomerOrderConfiguration> configurationList,
                                       List<CusCustomerAuthorizationInfo> authorizationInfoList, List<CusCustomerOrderControlMoney> orderControlMoneyList,
                                       List<CusCustomerAppointWarehouse> warehouseList) {

        // Built only for updates. It carries the id condition plus explicit SET clauses that write
        // null or empty values, because updating from the entity alone leaves null properties out
        // of the SET clause under MyBatis-Plus's default field strategy.
        LambdaUpdateWrapper<CusCustomer> wrapper = null;
        if (isCustomerUpdate) {
            wrapper = new LambdaUpdateWrapper<>();
            wrapper.eq(BaseDo::getId, customer.getId());
            // Unbinding is applied only when no approval record is updated in the same call. Each
            // set is conditional: a customer whose mdmPlatformId is null gets that id set to null
            // and the platform name and code set to empty strings, while a non-null id adds none
            // of the three clauses.
            if (ObjectUtil.isNull(updateCustomerApproval)) {
                //mdm平台解绑
                wrapper
                    .set(ObjectUtil.isNull(customer.getMdmPlatformId()), CusCustomer::getMdmPlatformId, null)
                    .set(ObjectUtil.isNull(customer.getMdmPlatformId()), CusCustomer::getMdmPlatformName, "")
                    .set(ObjectUtil.isNull(customer.getMdmPlatformId()), CusCustomer::getMdmPlatformCode, "")
                    //销售客户解绑，需要将采购客户id、编码、名称置空
                    .set(ObjectUtil.isNull(customer.getRelatedCustomerId()), CusCustomer::getRelatedCustomerId, null)
                    .set(ObjectUtil.isNull(customer.getRelatedCustomerId()), CusCustomer::getRelatedCustomerName, "")
                    .set(ObjectUtil.isNull(customer.getRelatedCustomerId()), CusCustomer::getRelatedCustomerCode, "");
            }
            //保存订货配置开始时间时，需要更新订货配置开始时间为空
            if (ObjectUtil.isNull(customer.getOrderConfigStartTime())) {
                wrapper.set(CusCustomer::getOrderConfigStartTime, null);
            }
            //保存授权信息开始时间时，需要更新授权信息开始时间为空
            if (ObjectUtil.isNull(customer.getAuthorizationInfoStartTime())) {
                wrapper.set(CusCustomer::getAuthorizationInfoStartTime, null);
            }
            //保存订货配置结束时间时，需要更新订货配置结束时间为空
            if (ObjectUtil.isNull(customer.getOrderConfigEndTime())) {
                wrapper.set(CusCustomer::getOrderConfigEndTime, null);
            }
            //保存授权信息结束时间时，需要更新授权信息结束时间为空
            if (ObjectUtil.isNull(customer.getAuthorizationInfoEndTime())) {
                wrapper.set(CusCustomer::getAuthorizationInfoEndTime, null);
            }
            if (ObjectUtil.isNull(customer.getPcMinOrderQty())) {
                //电脑端可下单数量
                wrapper.set(CusCustomer::getPcMinOrderQty, null);
            }
            //客户等级为1的时候，需要解绑
            if (StringUtils.equalsIgnoreCase("1", customer.getCustomerLevel())) {
                // Level "1" adds clauses that clear the related-customer id, code and name
                // regardless of the entity's values, even when the unbinding block above was
                // skipped because an approval is present.
                wrapper.set(CusCustomer::getRelatedCustomerId, null)
                    .set(CusCustomer::getRelatedCustomerCode, "")
                    .set(CusCustomer::getRelatedCustomerName, "");
            }
        }
        // For updates, update(customer, wrapper) merges the entity's non-null properties with the
        // wrapper's SET clauses under the id condition; for inserts, save stores the customer. The
        // child-table calls below rely on customer.getId() being set after this write.
        if (isCustomerUpdate) {
            if (ObjectUtil.isNotNull(wrapper)) {
                //采购客户解绑用
                update(customer, wrapper);
            } else {
                updateById(customer);
            }
        } else {
            save(customer);
        }
        // Runs only on updates where the name changed: other customers whose relatedCustomerId
        // points at this one, and approval rows with the same link, get their related name
        // rewritten. A blank new name adds no SET clause for that column.
        if (isCustomerUpdate && isCustomerNameChange) {
            //修改客户名称会同步更新销售客户中的采购客户名称
            UpdateWrapper<CusCustomer> syncCustomerNameToRelatedCustomerName = new UpdateWrapper<>();
            syncCustomerNameToRelatedCustomerName.lambda()
                    .eq(CusCustomer::getRelatedCustomerId, customer.getId())
                    .set(StringUtils.isNotBlank(customer.getCustomerName()), CusCustomer::getRelatedCustomerName, customer.getCustomerName());
            this.update(syncCustomerNameToRelatedCustomerName);

            //客户名称修改 主体审批中采购客户名称也需要修改
            UpdateWrapper<CusCustomerApproval> syncCustomerNameToRelatedCustomerNameInApproval = new UpdateWrapper<>();
            syncCustomerNameToRelatedCustomerNameInApproval.lambda()
                    .eq(CusCustomerApproval::getRelatedCustomerId, customer.getId())
                    .set(StringUtils.isNotBlank(customer.getCustomerName()), CusCustomerApproval::getRelatedCustomerName, customer.getCustomerName());
            customerApprovalService.update(syncCustomerNameToRelatedCustomerNameInApproval);
        }

        // The extend row is optional. The contact, payment and invoice lists go to
        // saveOrUpdateBatch as passed, without an emptiness check.
        if (customerExtend != null) {
            cusCustomerExtendService.saveOrUpdate(customerExtend);
        }
        cusCustomerContactRepositoryService.saveOrUpdateBatch(customerContactList);
        customerPaymentInfoRepositoryService.saveOrUpdateBatch(customerPaymentInfoList);
        cusCustomerInvoiceRepositoryService.saveOrUpdateBatch(cusCustomerInvoiceList);
        // Addresses are saved before the default lookup because defaultAddress.getId() is read
        // from the saved objects. Only the first address with isDefault equal to 1 is handed, with
        // the customer id, to updateNotDefaultAddress; later addresses flagged 1 play no part in
        // this step.
        if (CollUtil.isNotEmpty(cusCustomerAddressList)) {
            cusCustomerAddressRepositoryService.saveOrUpdateBatch(cusCustomerAddressList);
            cusCustomerAddressList.stream().filter(a -> ObjectUtil.equals(a.getIsDefault(), 1)).findFirst()
                .ifPresent(defaultAddress -> cusCustomerAddressRepositoryService.updateNotDefaultAddress(customer.getId(), defaultAddress.getId()));
        }
        cusCustomerAddressSenderRepositoryService.saveOrUpdateBatch(customerAddressSenderList);
        // When the caller does not allow salesman changes, both cusCustomerSalesmanList and
        // removeCusSalesmanIds are ignored entirely.
        if (isAllowUpdateSalesman) {
            cusCustomerSalesmanRepositoryService.saveOrUpdateBatch(cusCustomerSalesmanList);
            if (CollUtil.isNotEmpty(removeCusSalesmanIds)) {
                //删除销售员
                cusCustomerSalesmanRepositoryService.removeByIds(removeCusSalesmanIds);
            }
        }
        // isHasStore "1" upserts the given stores and "0" removes every store of this customer;
        // any other value, including null, leaves store rows untouched.
        if (StringUtils.equals(customer.getIsHasStore(), "1")) {
            customerStoreRepositoryService.saveOrUpdateBatch(customerStores);
        } else if (StringUtils.equals(customer.getIsHasStore(), "0")) {
            customerStoreRepositoryService.removeByCusIds(Collections.singletonList(customer.getId()));
        }

        // A non-null approval is updated by id; its presence also suppressed the unbinding clauses
        // earlier in this method.
        if (ObjectUtil.isNotNull(updateCustomerApproval)) {
            customerApprovalService.updateById(updateCustomerApproval);
        }
        // Order configuration, authorization info, order-control money and appointed warehouses
        // follow one pattern: removeByCustomerId runs first with the incoming list, then the list
        // is upserted. An empty or null list still calls removeByCustomerId, passing null, so the
        // removal step for this customer runs on every save.
        if (CollUtil.isNotEmpty(configurationList)) {
            orderConfigurationService.removeByCustomerId(customer.getId(), configurationList);
            orderConfigurationService.saveOrUpdateBatch(configurationList);
        } else {
            orderConfigurationService.removeByCustomerId(customer.getId(), null);
        }
        if (CollUtil.isNotEmpty(authorizationInfoList)) {
            cusCustomerAuthorizationInfoService.removeByCustomerId(customer.getId(), authorizationInfoList);
            cusCustomerAuthorizationInfoService.saveOrUpdateBatch(authorizationInfoList);
        } else {
            cusCustomerAuthorizationInfoService.removeByCustomerId(customer.getId(), null);
        }

        if (CollUtil.isNotEmpty(orderControlMoneyList)) {
            orderControlMoneyService.removeByCustomerId(customer.getId(), orderControlMoneyList);
            orderControlMoneyService.saveOrUpdateBatch(orderControlMoneyList);
        } else {
            orderControlMoneyService.removeByCustomerId(customer.getId(), null);
        }

        if (CollUtil.isNotEmpty(warehouseList)) {
            appointWarehouseService.removeByCustomerId(customer.getId(), warehouseList);
            appointWarehouseService.saveOrUpdateBatch(warehouseList);
        } else {
            appointWarehouseService.removeByCustomerId(customer.getId(), null);
        }

    }

    /**
     * Applies the default customer kind and passes the DTO to the mapper's paging SQL. The default
     * is written into the caller's DTO. With isNeedShowAllKindCustomer null or false and
     * customerKind, customerRoles and customerRole all blank or empty, customerKind becomes "1"
     * and stays "1" for any later call with the same DTO.
     */
    @Override
    public List<CustomerDTO> queryCustomerPage(CustomerPageDTO customerPageDTO) {
        //如果客户类型为空并且不需要查询全部类型的客户 默认只查询采购客户
        if (!Boolean.TRUE.equals(customerPageDTO.getIsNeedShowAllKindCustomer())
            && StringUtils.isBlank(customerPageDTO.getCustomerKind()) && CollUtil.isEmpty(
            customerPageDTO.getCustomerRoles()) && StringUtils.isBlank(customerPageDTO.getCustomerRole())) {
            customerPageDTO.setCustomerKind("1");
        }
        return baseMapper.queryCustomerPage(customerPageDTO);
    }


    /**
     * Same defaulting rule as queryCustomerPage, so a page and its total computed from one DTO use
     * the same kind filter; the mapper returns the row count.
     */
    @Override
    public Integer queryCustomerTotal(CustomerPageDTO customerPageDTO) {
        //如果客户类型为空并且不需要查询全部类型的客户 默认只查询采购客户
        if (!Boolean.TRUE.equals(customerPageDTO.getIsNeedShowAllKindCustomer())
            && StringUtils.isBlank(customerPageDTO.getCustomerKind()) && CollUtil.isEmpty(
            customerPageDTO.getCustomerRoles()) && StringUtils.isBlank(customerPageDTO.getCustomerRole())) {
            customerPageDTO.setCustomerKind("1");
        }
        return baseMapper.queryCustomerTotal(customerPageDTO);
    }

    /**
     * Same defaulting rule again before the mapper builds the CustomerCountVO.
     */
    @Override
    public CustomerCountVO queryCustomerCount(CustomerPageDTO customerPageDTO) {
        //如果客户类型为空并且不需要查询全部类型的客户 默认只查询采购客户
        if (!Boolean.TRUE.equals(customerPageDTO.getIsNeedShowAllKindCustomer())
            && StringUtils.isBlank(customerPageDTO.getCustomerKind()) && CollUtil.isEmpty(
            customerPageDTO.getCustomerRoles()) && StringUtils.isBlank(customerPageDTO.getCustomerRole())) {
            customerPageDTO.setCustomerKind("1");
        }
        return baseMapper.queryCustomerCount(customerPageDTO);
    }

    /**
     * Deletes the customers and their contacts, payment info, invoices, addresses, senders and
     * salesmen in one transaction, all keyed by the same id list.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteCustomerAndSublist(List<Long> customerIds) {
        // Looks this service up in the Spring context, so removeByIds is invoked on the
        // container-managed bean instead of as a self-call on this.
        CusCustomerRepositoryService cusCustomerRepositoryService = ApplicationContextHelper.getBean(CusCustomerRepositoryService.class);
        cusCustomerRepositoryService.removeByIds(customerIds);
        cusCustomerContactRepositoryService.removeByCustomerIds(customerIds);
        customerPaymentInfoRepositoryService.removeByCustomerIds(customerIds);
        cusCustomerInvoiceRepositoryService.removeByCustomerIds(customerIds);
        cusCustomerAddressRepositoryService.removeByCustomerIds(customerIds);
        cusCustomerAddressSenderRepositoryService.removeByCustomerIds(customerIds);
        cusCustomerSalesmanRepositoryService.removeByCustomerIds(customerIds);
    }

    /**
     * Excludes role "5" and adds the code and id conditions only when each is present. getOne
     * raises an exception when more than one row matches. With both code and id empty, every
     * non-role-5 customer matches, so the call raises as soon as two such rows exist.
     */
    @Override
    public CusCustomer queryOneCustomer(CustomerQueryInfoDTO dto) {
        return getOne(Wrappers.<CusCustomer>lambdaQuery()
                .ne(CusCustomer::getCustomerRole, "5")
                .eq(StringUtils.isNotBlank(dto.getCusCustomerCode()), CusCustomer::getCustomerCode,
                        dto.getCusCustomerCode())
                .eq(ObjectUtil.isNotEmpty(dto.getId()), BaseDo::getId, dto.getId()));
    }

    /**
     * Delegates to mapper SQL and returns view objects rather than entities.
     */
    @Override
    public List<CustomerVO> queryCustomer(CustomerQueryInfoDTO dto) {
        return baseMapper.queryCustomer(dto);
    }

    /**
     * Writes only the operationAppStatus column for the given id; queryByUpdateOperationApp picks
     * up rows whose status is 0.
     */
    @Override
    public void updateOperationAppStatus(Long id, Integer operationAppStatus) {
        update(Wrappers.<CusCustomer>lambdaUpdate().set(CusCustomer::getOperationAppStatus, operationAppStatus).eq(BaseDo::getId, id));
    }

    /**
     * Lists customers that are not role "5", have enableStatus 2 and operationAppStatus 0. Setting
     * the status to another value through updateOperationAppStatus takes a row out of this list.
     */
    @Override
    public List<CusCustomer> queryByUpdateOperationApp() {
        return list(Wrappers.<CusCustomer>lambdaQuery()
                .ne(CusCustomer::getCustomerRole, "5")
                .eq(CusCustomer::getEnableStatus, 2)
                .eq(CusCustomer::getOperationAppStatus, 0));
    }

    /**
     * Inserts customers and seven child lists in one transaction. These are plain inserts, so
     * existing rows are not updated. Customers go first, and any failure rolls everything back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertBatchCustomerAndOther(List<CusCustomer> customerList, List<CusCustomerContact> contactList,
                                                    List<CusCustomerInvoice> invoiceList, List<CusCustomerAddress> addressList
            , List<CusCustomerAddressSender> addressSenderList, List<CusCustomerStore> storeList, List<CusCustomerPaymentInfo> paymentInfoList, List<CusCustomerSalesman> cusCustomerSalesmanList) {

        saveBatch(customerList);
        cusCustomerContactRepositoryService.saveBatch(contactList);
        customerPaymentInfoRepositoryService.saveBatch(paymentInfoList);
        cusCustomerInvoiceRepositoryService.saveBatch(invoiceList);
        cusCustomerAddressRepositoryService.saveBatch(addressList);
        cusCustomerAddressSenderRepositoryService.saveBatch(addressSenderList);
        customerStoreRepositoryService.saveBatch(storeList);
        cusCustomerSalesmanRepositoryService.saveBatch(cusCustomerSalesmanList);
    }


    /**
     * In one transaction, updates customers by id through the context-managed bean, passes
     * customerSalesmen to removeToHistory, and deletes the salesman rows listed in
     * removeCusSalesmanIds.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void changeCauseDeptAndDeactivateSalesmanList(List<CusCustomer> cusCustomers, List<CusCustomerSalesman> customerSalesmen,
                                                         List<Long> removeCusSalesmanIds) {
        CusCustomerRepositoryService cusCustomerRepositoryService = ApplicationContextHelper.getBean(CusCustomerRepositoryService.class);
        cusCustomerRepositoryService.updateBatchById(cusCustomers);
        cusCustomerSalesmanRepositoryService.removeToHistory(customerSalesmen);
        cusCustomerSalesmanRepositoryService.removeByIds(removeCusSalesmanIds);
    }

    /**
     * Filters on the id list and isDelete 0, so rows marked deleted are left out even when their
     * id is requested.
     */
    @Override
    public List<CusCustomer> queryCustomerByIds(List<Long> ids) {
        return this.list(Wrappers.<CusCustomer>lambdaQuery().in(BaseDo::getId, ids).eq(BaseDo::getIsDelete, 0));
    }

    /**
     * Code lookup restricted to isDelete 0; getOne raises an exception if the code matches more
     * than one such row and returns null when none does.
     */
    @Override
    public CusCustomer queryCustomerByCode(String customerCode) {
        return this.getOne(Wrappers.<CusCustomer>lambdaQuery().eq(CusCustomer::getCustomerCode, customerCode).eq(
            BaseDo::getIsDelete, 0));
    }

    /**
     * The only lookup here that targets customerRole 5, the role excluded by queryOneCustomer and
     * queryByUpdateOperationApp. The name must match exactly and the row must have isDelete 0.
     */
    @Override
    public CusCustomer queryCustomerServiceByName(String customerName) {
        return this.getOne(
            Wrappers.<CusCustomer>lambdaQuery().eq(CusCustomer::getCustomerName, customerName).eq(CusCustomer::getCustomerRole, 5).eq(
                BaseDo::getIsDelete, 0));
    }

    /**
     * Delegates the permission-filtered query to the mapper.
     */
    @Override
    public List<CustomerVO> queryCustomerWithPermission(QueryCustomerWithPermissionDTO dto) {
        return baseMapper.queryCustomerWithPermissions(dto);
    }

    /**
     * Mapper-level code lookup, separate from queryCustomerByCode, which adds isDelete 0 in the
     * wrapper.
     */
    @Override
    public CusCustomer getByCustomerCode(String customerCode) {
        return baseMapper.getByCustomerCode(customerCode);
    }

    /**
     * Matches on code alone, with no isDelete condition in the wrapper.
     */
    @Override
    public List<CusCustomer> getByCustomerCodes(List<String> customerCodes) {
        return this.list(Wrappers.<CusCustomer>lambdaQuery().in(CusCustomer::getCustomerCode, customerCodes));
    }

    /**
     * getOne by userId; more than one matching row raises an exception.
     */
    @Override
    public CusCustomer getByUserId(Long userId) {
        return this.getOne(Wrappers.<CusCustomer>lambdaQuery()
                .eq(CusCustomer::getUserId, userId));
    }

    /**
     * Substring match on the name. last appends "limit 200" verbatim to the SQL, capping the
     * drop-down at 200 rows.
     */
    @Override
    public List<CusCustomer> queryCustomerForOaDropDownList(String customerName) {
        return this.list(Wrappers.<CusCustomer>lambdaQuery().like(CusCustomer::getCustomerName, customerName).last("limit 200"));
    }

    @Override
    public List<CusCustomer> selectCusCustomerList(CusCertificationInfoQueryDTO dto) {
        return baseMapper.selectCusCustomerList(dto);
    }

    /**
     * Finds rows that clash with the DTO, excluding notInId when it is set. The OR group always
     * tests customerCode. It adds a name, type and optional department branch only when the name
     * is not blank, and a third-party code branch only when that code is not blank. Example: name
     * A, type 2, no department and a blank third code give id <> notInId AND (customerCode = code
     * OR (customerName = A AND customerType = 2)).
     */
    @Override
    public List<CusCustomer> checkCustomerUnique(CustomerDTO customerDTO) {
        return list(Wrappers.<CusCustomer>lambdaQuery()
                .ne(ObjectUtil.isNotNull(customerDTO.getNotInId()), BaseDo::getId, customerDTO.getNotInId())
                .and(innerWrapper -> {
                    innerWrapper.eq(CusCustomer::getCustomerCode, customerDTO.getCustomerCode())
                            .or(StringUtils.isNotBlank(customerDTO.getCustomerName()), innerWrapper2 -> {
                                innerWrapper2.eq(CusCustomer::getCustomerName, customerDTO.getCustomerName())
                                        .eq(CusCustomer::getCustomerType, customerDTO.getCustomerType())
                                        .eq(ObjectUtil.isNotNull(customerDTO.getMdmDepartmentId()), CusCustomer::getMdmDepartmentId, customerDTO.getMdmDepartmentId());
                            }).or()
                            .eq(StringUtils.isNotBlank(customerDTO.getThirdCustomerCode()), CusCustomer::getThirdCustomerCode, customerDTO.getThirdCustomerCode());
                })
        );
    }

    /**
     * Exact name match among customerType 2 rows; getOne raises if two such rows share the name
     * and returns null when none does.
     */
    @Override
    public CusCustomer checkCompanyNameExist(String companyName) {
        return this.getOne(Wrappers.<CusCustomer>lambdaQuery()
            .eq(CusCustomer::getCustomerName,companyName)
                .eq(CusCustomer::getCustomerType, 2));
    }

    /**
     * Batch writer that skips each empty or null list. Customers, subject certifications,
     * certification links and extends are inserted. Certifications, contacts, payment info,
     * addresses, senders, stores, order configurations, authorizations, control money and
     * warehouses are upserted. Salesmen and approvals are only updated by id, so entries without a
     * stored row change nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCustomerBatch(List<CusCustomer> cusCustomerList, List<CusCustomerExtend> cusCustomerExtendList,
                                  List<CusCustomerContact> customerContactList, List<CusCustomerPaymentInfo> customerPaymentInfoList, List<CusCustomerAddress> customerAddressList,
                                  List<CusCustomerAddressSender> customerAddressSenderList, List<CusCustomerApproval> customerApprovals, List<CusCustomerStore> customerStoreList,
                                  List<CusCustomerSalesman> cusCustomerSalesmanList, List<CusCustomerOrderConfiguration> orderConfigList,
                                  List<CusCustomerAuthorizationInfo> authorizationInfoList, List<CusCustomerOrderControlMoney> orderControlMoneyList,
                                  List<CusCertificationInfo> cusCertificationInfoList, List<CusCustomerSubjectCertification> subjectCertificationList,
                                  List<CusCertificationInfoCustomer> certificationInfoCustomerList, List<CusCustomerAppointWarehouse> appointWarehouseList) {
        if (CollUtil.isNotEmpty(cusCustomerList)) {
            //客户主档
            this.saveBatch(cusCustomerList);
        }
        //资质证照
        if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
            cusCertificationInfoService.saveOrUpdateBatch(cusCertificationInfoList);
        }
        if (CollUtil.isNotEmpty(subjectCertificationList)) {
            //主体关联资质
            cusCustomerSubjectCertificationService.saveBatch(subjectCertificationList);
        }
        if (CollUtil.isNotEmpty(certificationInfoCustomerList)) {
            //采购客户和资质证件关联
            cusCertificationInfoCustomerService.saveBatch(certificationInfoCustomerList);
        }
        //客户档案拓展
        if (CollUtil.isNotEmpty(cusCustomerExtendList)) {
            cusCustomerExtendService.saveBatch(cusCustomerExtendList);
        }
        //客户联系人
        if (CollUtil.isNotEmpty(customerContactList)) {
            cusCustomerContactRepositoryService.saveOrUpdateBatch(customerContactList);
        }
        //客户付款人
        if (CollUtil.isNotEmpty(customerPaymentInfoList)) {
            customerPaymentInfoRepositoryService.saveOrUpdateBatch(customerPaymentInfoList);
        }
        //客户地址
        if (CollUtil.isNotEmpty(customerAddressList)) {
            cusCustomerAddressRepositoryService.saveOrUpdateBatch(customerAddressList);
        }
        //客户发件人
        if (CollUtil.isNotEmpty(customerAddressSenderList)) {
            cusCustomerAddressSenderRepositoryService.saveOrUpdateBatch(customerAddressSenderList);
        }
        //经销商门店
        if (CollUtil.isNotEmpty(customerStoreList)) {
            customerStoreRepositoryService.saveOrUpdateBatch(customerStoreList);
        }
        //销售员
        if (CollUtil.isNotEmpty(cusCustomerSalesmanList)) {
            cusCustomerSalesmanRepositoryService.updateBatchById(cusCustomerSalesmanList);

        }
        //订货配置
        if (CollUtil.isNotEmpty(orderConfigList)) {
            orderConfigurationService.saveOrUpdateBatch(orderConfigList);
        }
        //授权信息
        if (CollUtil.isNotEmpty(authorizationInfoList)) {
            cusCustomerAuthorizationInfoService.saveOrUpdateBatch(authorizationInfoList);
        }
        //订货管控
        if (CollUtil.isNotEmpty(orderControlMoneyList)) {
            orderControlMoneyService.saveOrUpdateBatch(orderControlMoneyList);
        }
        //审批单
        if (CollUtil.isNotEmpty(customerApprovals)) {
            customerApprovalService.updateBatchById(customerApprovals);
        }
        //指定仓库
        if (CollUtil.isNotEmpty(appointWarehouseList)) {
            appointWarehouseService.saveOrUpdateBatch(appointWarehouseList);
        }
    }

    /**
     * Updates the customer by id, upserts customerPaymentInfoList, deletes by id every entry of
     * cusCustomerPaymentInfos, and updates the subject when one is given. The two lists play
     * opposite roles: an entry present in both is upserted and then deleted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updatePaymentInfoList(CusCustomer cusCustomer, List<CusCustomerPaymentInfo> customerPaymentInfoList,
                                      List<CusCustomerPaymentInfo> cusCustomerPaymentInfos,
                                      CusCustomerSubject customerSubject) {
        this.updateById(cusCustomer);
        if (CollUtil.isNotEmpty(customerPaymentInfoList)) {
            customerPaymentInfoRepositoryService.saveOrUpdateBatch(customerPaymentInfoList);
        }
        if (CollUtil.isNotEmpty(cusCustomerPaymentInfos)) {
            List<Long> idList = cusCustomerPaymentInfos.stream().map(CusCustomerPaymentInfo::getId).collect(Collectors.toList());
            customerPaymentInfoRepositoryService.removeByIds(idList);
        }
        if (customerSubject != null) {
            customerSubjectService.updateById(customerSubject);
        }
    }

    @Override
    @Transactional
    public void updateCustomerAndApproval(CusCustomer customer, CusCustomerApproval customerApproval) {
        if (ObjectUtil.isNotNull(customer)) {
            this.updateById(customer);
        }
        if (ObjectUtil.isNotNull(customerApproval)) {
            customerApprovalService.updateById(customerApproval);
        }
    }

    /**
     * Exact match on oaId; list returns every matching row, so one oaId may yield several
     * customers.
     */
    @Override
    public List<CusCustomer> queryByOaId(String oaId) {
        LambdaQueryWrapper<CusCustomer> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomer::getOaId, oaId);
        return list(wrapper);
    }

    /**
     * Same as queryByOaId for several oaId values, using an IN condition.
     */
    @Override
    public List<CusCustomer> queryByOaIds(List<String> oaIds) {
        LambdaQueryWrapper<CusCustomer> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(CusCustomer::getOaId, oaIds);
        return list(wrapper);
    }

    @Override
    @Transactional
    public void updateCustomerAndCusSalesman(List<CusCustomer> cusCustomers, List<CusCustomerSalesman> cusCustomerSalesmen) {
        CusCustomerRepositoryService cusCustomerRepositoryService = ApplicationContextHelper.getBean(CusCustomerRepositoryService.class);
        cusCustomerRepositoryService.updateBatchById(cusCustomers);
        cusCustomerSalesmanRepositoryService.updateBatchById(cusCustomerSalesmen);
    }

    /**
     * Returns full customer rows, not ids, for the given ids whose enableStatus is 2.
     */
    @Override
    public List<CusCustomer> findSubjectCustomerIdList(List<Long> cusCustomerIdList) {
        LambdaQueryWrapper<CusCustomer> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(BaseDo::getId, cusCustomerIdList).eq(CusCustomer::getEnableStatus, 2);
        return list(wrapper);
    }

    /**
     * The mapper SQL chooses the code; this method adds no filtering of its own.
     */
    @Override
    public String getLatestRetailStoreCustomerCode() {
        return baseMapper.getLatestRetailStoreCustomerCode();
    }

    /**
     * Passes the table name, column name and value straight to the mapper, which returns each row
     * as a JSONObject.
     */
    @Override
    public List<JSONObject> dynamicQuery(String tableName, Long columnValue, String columnName) {
        return baseMapper.dynamicQuery(tableName, columnValue, columnName);
    }

    /**
     * The four reminder queries pass the day count straight to mapper SQL; no default is applied
     * here for a null day.
     */
    @Override
    public List<CustomerOrderConfigureRemindDTO> selectCustomerOrderConfigurationBeforeExpireWarn(Integer day) {
        return baseMapper.selectCustomerOrderConfigurationBeforeExpireWarn(day);
    }

    @Override
    public List<CustomerAuthBrandRemindDTO> selectCusAuthBrandExpireRemindBefore(Integer day) {
        return baseMapper.selectCusAuthBrandExpireRemindBefore(day);
    }

    @Override
    public List<CustomerAuthBrandRemindDTO> selectCusAuthBrandExpireRemindAfter(Integer day) {
        return baseMapper.selectCusAuthBrandExpireRemindAfter(day);
    }

    @Override
    public List<CustomerOrderConfigureRemindDTO> selectConfigAfterExpireRemind(Integer day) {
        return baseMapper.selectConfigAfterExpireRemind(day);
    }

    /**
     * Takes subject ids rather than customer ids and returns contract-expiry rows from mapper SQL.
     */
    @Override
    public List<CustomerContractExpireRemindDTO> queryForContractExpireRemind(List<Long> subjectIds) {
        return baseMapper.queryForContractExpireRemind(subjectIds);
    }

    /**
     * Updates each customer with its own wrapper-only UPDATE, so only the SET clauses listed there
     * are written. pcMinOrderControl is always written, null included; pcMinOrderQty is written
     * only when null. A row with control 1 and quantity 5 gets control set to 1 and keeps its
     * stored quantity, while control 1 with a null quantity sets both. The control-money rows are
     * then inserted, not upserted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchUpdateOrderControl(List<CusCustomer> updateList, List<CusCustomerOrderControlMoney> orderControlMoneyList) {
        updateList.stream().forEach(a -> {
            LambdaUpdateWrapper<CusCustomer> wrapper = new LambdaUpdateWrapper<>();
            wrapper.eq(CusCustomer::getId, a.getId())
                    .set(CusCustomer::getPcMinOrderControl, a.getPcMinOrderControl());
            if (ObjectUtil.isNull(a.getPcMinOrderQty())) {
                wrapper.set(CusCustomer::getPcMinOrderQty, null);
            }
            this.update(wrapper);
        });
        if (CollUtil.isNotEmpty(orderControlMoneyList)) {
            orderControlMoneyService.saveBatch(orderControlMoneyList);
        }
    }

    /**
     * Builds a lambda query with no conditions, so list returns every customer row.
     */
    @Override
    public List<CusCustomer> queryCustomerSubjectList(CustomerQueryInfoDTO dto) {
        LambdaQueryWrapper<CusCustomer> wrapper = Wrappers.lambdaQuery();
        return list(wrapper);
    }

    /**
     * Links a customer to a subject in one transaction. It updates the customer by id, upserts
     * certifications and inserts the subject and customer link rows. Only when
     * isEditCustomerSubject is true does it pass cusCustomerSubject to cleanCancelData, after the
     * links are written.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void relationCustomerSubject(CusCustomer customer, List<CusCertificationInfo> cusCertificationInfoList,
                                        List<CusCustomerSubjectCertification> subjectCertificationList,
                                        List<CusCertificationInfoCustomer> certificationInfoCustomerList,
                                        boolean isEditCustomerSubject, CusCustomerSubject cusCustomerSubject) {
        //客户关联主体
        this.updateById(customer);
        //资质证照
        if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
            cusCertificationInfoService.saveOrUpdateBatch(cusCertificationInfoList);
        }
        if (CollUtil.isNotEmpty(subjectCertificationList)) {
            //主体关联资质
            cusCustomerSubjectCertificationService.saveBatch(subjectCertificationList);
        }
        if (CollUtil.isNotEmpty(certificationInfoCustomerList)) {
            //采购客户和资质证件关联
            cusCertificationInfoCustomerService.saveBatch(certificationInfoCustomerList);
        }
        if (isEditCustomerSubject) {
            //修改主体 对销售客户的数据进行清洗
            customerSubjectService.cleanCancelData(cusCustomerSubject);
        }
    }

    /**
     * Upserts customers and then five child lists in one transaction. Every child write sits
     * inside the customerList check, so an empty or null customer list means nothing is written
     * even if the child lists have entries. Each child list is also skipped when empty.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchCustomerAndItems(List<CusCustomer> customerList, List<CusCustomerOrderControlMoney> controlMoneyList,
                                      List<CusCustomerAppointWarehouse> warehouseList, List<CusCustomerAddress> customerAddressList,
                                      List<CusCustomerExtend> extendList, List<CusCustomerSalesman> cusCustomerSalesmanList) {
        if(CollUtil.isNotEmpty(customerList)){
            // 客户主档
            this.saveOrUpdateBatch(customerList);
            if(CollUtil.isNotEmpty(controlMoneyList)){
                // 订货管控金额
                orderControlMoneyService.saveOrUpdateBatch(controlMoneyList);
            }
            if(CollUtil.isNotEmpty(warehouseList)){
                appointWarehouseService.saveOrUpdateBatch(warehouseList);
            }

            if(CollUtil.isNotEmpty(customerAddressList)) {
                cusCustomerAddressRepositoryService.saveOrUpdateBatch(customerAddressList);
            }

            if(CollUtil.isNotEmpty(extendList)) {
                cusCustomerExtendService.saveOrUpdateBatch(extendList);
            }

            if(CollUtil.isNotEmpty(cusCustomerSalesmanList)) {
                cusCustomerSalesmanRepositoryService.saveOrUpdateBatch(cusCustomerSalesmanList);
            }
        }
    }

}
