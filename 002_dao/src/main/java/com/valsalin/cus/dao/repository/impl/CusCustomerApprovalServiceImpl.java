/*
 * Persists and queries customer approval records and their child records through MyBatis-Plus.
 * Single-table lookups build lambda wrappers over the approval columns. The save, batch-insert and
 * delete methods fan out to one injected service per child table, inside a transaction. Child rows
 * are tied to their parent by the approval id, which the save method reads from the approval
 * entity after saving it. Status changes for the approval workflow are written as column-level
 * updates over lists of ids, and one of them is mirrored onto the linked salesman rows.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerAppointWarehouseApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerAuthorizationInfoApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerContactApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerExtendApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerOrderConfigurationApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerOrderControlMoneyApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.dao.repository.CusCustomerStoreApprovalService;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouseApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerExtendApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfigurationApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoneyApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.vo.CustomerApprovalCountVO;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Inherits list, getOne, save, update and the batch methods from ServiceImpl. Custom paged and
 * aggregate SQL goes through baseMapper, which is the CusCustomerApprovalMapper.
 */
@Service
@AllArgsConstructor
public class CusCustomerApprovalServiceImpl extends ServiceImpl<CusCustomerApprovalMapper, CusCustomerApproval> implements CusCustomerApprovalService {

    /**
     * Each final field below is a service for one child table, filled by the Lombok-generated
     * all-args constructor, so Spring injects them through the constructor. The save and delete
     * methods call them after writing the parent row.
     */
    private final CusCustomerContactApprovalService cusCustomerContactApprovalService;
    private final CusCustomerExtendApprovalService cusCustomerExtendApprovalService;
    private final CusCustomerPaymentInfoApprovalService cusCustomerPaymentInfoApprovalService;
    private final CusCustomerStoreApprovalService cusCustomerStoreApprovalService;
    private final CusCustomerAddressApprovalService cusCustomerAddressApprovalService;
    private final CusCustomerAddressSenderApprovalService cusCustomerAddressSenderApprovalService;
    private final CusCustomerSalesmanService cusCustomerSalesmanService;
    private final CusCustomerOrderConfigurationApprovalService orderConfigurationApprovalService;
    private final CusCustomerAuthorizationInfoApprovalService authorizationInfoApprovalService;
    private final CusCustomerOrderControlMoneyApprovalService orderControlMoneyApprovalService;
    private final CusCustomerAppointWarehouseApprovalService appointWarehouseApprovalService;

    /**
     * Finds live new-customer applications (apply type "1", status other than "4") that clash with
     * the DTO. If notInId is set, that row is excluded so an edited record does not match itself.
     */
    @Override
    public List<CusCustomerApproval> checkCustomerUnique(CustomerDTO customerDTO) {

        return this.list(Wrappers.<CusCustomerApproval>lambdaQuery()
                //排除自己校验自己
                .ne(ObjectUtil.isNotNull(customerDTO.getNotInId()), BaseDo::getId, customerDTO.getNotInId())
                .ne(CusCustomerApproval::getApprovalStatus, "4")
                .eq(CusCustomerApproval::getApplyType, "1")
                .and(i -> {
                    // The customer code test is always added. The other two branches join with OR,
                    // and each is added only when its value is present. For example, code "C01"
                    // with name "Acme", type "2" and department 7 matches rows with code C01, or
                    // rows with name Acme, type 2 and department 7 together.
                    i.eq(CusCustomerApproval::getCustomerCode, customerDTO.getCustomerCode());
                    //名称、类型与部门同时相同视为重复
                    i.or(StringUtils.isNotBlank(customerDTO.getCustomerName()),
                            j -> j.eq(CusCustomerApproval::getCustomerName, customerDTO.getCustomerName())
                                    .eq(CusCustomerApproval::getCustomerType, customerDTO.getCustomerType())
                                    .eq(ObjectUtil.isNotNull(customerDTO.getMdmDepartmentId()), CusCustomerApproval::getMdmDepartmentId, customerDTO.getMdmDepartmentId()));

                    // Opens the OR for the third-party claim code. The condition after it is added
                    // only when that code is non-blank.
                    i.or();
                    //客户认领id
                    i.eq(StringUtils.isNotBlank(customerDTO.getThirdCustomerCode()), CusCustomerApproval::getThirdCustomerCode, customerDTO.getThirdCustomerCode());
                })
        );
    }

    /**
     * Finds approvals that already use the DTO's login account name or phone. Blank values are
     * skipped. When approvalStatus is set, rows in that status are excluded rather than required.
     */
    @Override
    public List<CusCustomerApproval> checkCustomerUserInfoUnique(CustomerDTO customerDTO) {
        return this.list(Wrappers.<CusCustomerApproval>lambdaQuery()
                //排除自己校验自己
                .ne(ObjectUtil.isNotNull(customerDTO.getNotInId()), BaseDo::getId, customerDTO.getNotInId())
                .ne(ObjectUtil.isNotNull(customerDTO.getApprovalStatus()), CusCustomerApproval::getApprovalStatus, customerDTO.getApprovalStatus())
                .and(i -> {
                    i.or();
                    //登录账号或手机号
                    i.eq(StringUtils.isNotBlank(customerDTO.getCustomerAccountName()), CusCustomerApproval::getCustomerAccountName, customerDTO.getCustomerAccountName());
                    i.or();
                    i.eq(StringUtils.isNotBlank(customerDTO.getCustomerAccountPhone()), CusCustomerApproval::getCustomerAccountPhone, customerDTO.getCustomerAccountPhone());
                })
        );
    }

    /**
     * Saves an approval together with every child collection, all in one transaction that rolls
     * back on any exception. When isApprovalUpdate is true, the id on cusCustomerApproval must
     * already be set, because both the update and the child removals use it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCustomerApproval(CusCustomerApproval cusCustomerApproval, CusCustomerExtendApproval customerExtendApproval,
                                     List<CusCustomerContactApproval> cusCustomerContactApprovals, List<CusCustomerPaymentInfoApproval> customerPaymentInfos,
                                     List<CusCustomerStoreApproval> customerStores, List<CusCustomerAddressApproval> cusCustomerAddressApprovals,
                                     List<CusCustomerAddressSenderApproval> cusCustomerAddressSenderApprovals, List<CusCustomerSalesman> cusCustomerSalesmen,
                                     List<Long> removeCusSalesmanIds, boolean isApprovalUpdate, List<CusCustomerOrderConfigurationApproval> configurationList,
                                     List<CusCustomerAuthorizationInfoApproval> authorizationInfoList, List<CusCustomerOrderControlMoneyApproval> orderControlMoneyApprovalList,
                                     List<CusCustomerAppointWarehouseApproval> warehouseApprovalList) {

        // Updating from an entity skips null fields under MyBatis-Plus's default field strategy.
        // So each explicit set here is what actually clears a column when the incoming value is
        // null. For example, a null mdmPlatformId clears the platform id and blanks the platform
        // name and code.
        LambdaUpdateWrapper<CusCustomerApproval> wrapper = null;
        if (isApprovalUpdate) {
            wrapper = new LambdaUpdateWrapper<>();
            wrapper.eq(BaseDo::getId, cusCustomerApproval.getId())
                    .set(ObjectUtil.isNull(cusCustomerApproval.getMdmPlatformId()), CusCustomerApproval::getMdmPlatformId, null)
                    .set(ObjectUtil.isNull(cusCustomerApproval.getMdmPlatformId()), CusCustomerApproval::getMdmPlatformName, "")
                    .set(ObjectUtil.isNull(cusCustomerApproval.getMdmPlatformId()), CusCustomerApproval::getMdmPlatformCode, "")
                    .set(ObjectUtil.isNull(cusCustomerApproval.getRelatedCustomerId()), CusCustomerApproval::getRelatedCustomerId, null)
                    .set(ObjectUtil.isNull(cusCustomerApproval.getRelatedCustomerId()), CusCustomerApproval::getRelatedCustomerName, "")
                    .set(ObjectUtil.isNull(cusCustomerApproval.getRelatedCustomerId()), CusCustomerApproval::getRelatedCustomerCode, "");
            // Level "1" clears the related-customer id, code and name even when a related customer
            // id was sent.
            if (StringUtils.equalsIgnoreCase("1", cusCustomerApproval.getCustomerLevel())) {
                wrapper.set(CusCustomerApproval::getRelatedCustomerId, null)
                        .set(CusCustomerApproval::getRelatedCustomerCode, "")
                        .set(CusCustomerApproval::getRelatedCustomerName, "");
            }

            // The start and end dates for order configuration and authorization, the minimum order
            // quantity and the subject id each get their own null check. That way a field the user
            // cleared is written as null instead of keeping its stored value.
            if (ObjectUtil.isNull(cusCustomerApproval.getOrderConfigStartTime())) {
                wrapper.set(CusCustomerApproval::getOrderConfigStartTime, null);
            }

            if (ObjectUtil.isNull(cusCustomerApproval.getAuthorizationInfoStartTime())) {
                wrapper.set(CusCustomerApproval::getAuthorizationInfoStartTime, null);
            }

            if (ObjectUtil.isNull(cusCustomerApproval.getOrderConfigEndTime())) {
                wrapper.set(CusCustomerApproval::getOrderConfigEndTime, null);
            }

            if (ObjectUtil.isNull(cusCustomerApproval.getAuthorizationInfoEndTime())) {
                wrapper.set(CusCustomerApproval::getAuthorizationInfoEndTime, null);
            }

            if (ObjectUtil.isNull(cusCustomerApproval.getPcMinOrderQty())) {
                wrapper.set(CusCustomerApproval::getPcMinOrderQty, null);
            }

            if (ObjectUtil.isNull(cusCustomerApproval.getCustomerSubjectId())) {
                wrapper.set(CusCustomerApproval::getCustomerSubjectId, null).set(CusCustomerApproval::getCustomerSubjectCode, "");
            }

        }

        // A new approval is inserted. An existing one is updated using the entity's non-null
        // fields plus the explicit sets in the wrapper. Either way, the parent row is written
        // before any child row.
        if (isApprovalUpdate) {
            if (ObjectUtil.isNotNull(wrapper)) {
                this.update(cusCustomerApproval, wrapper);
            } else {
                this.updateById(cusCustomerApproval);
            }
        } else {
            this.save(cusCustomerApproval);
        }
        //扩展信息
        if (customerExtendApproval != null) {
            // saveOrUpdate and saveOrUpdateBatch pick insert or update for each entity based on
            // whether its id is set.
            cusCustomerExtendApprovalService.saveOrUpdate(customerExtendApproval);
        }
        cusCustomerContactApprovalService.saveOrUpdateBatch(cusCustomerContactApprovals);
        cusCustomerPaymentInfoApprovalService.saveOrUpdateBatch(customerPaymentInfos);
        // isHasStore "1" keeps the submitted stores. Any other value, including null, deletes
        // every store linked to this approval id instead.
        if (StringUtils.equals(cusCustomerApproval.getIsHasStore(), "1")) {
            cusCustomerStoreApprovalService.saveOrUpdateBatch(customerStores);
        } else {
            // 无店铺情况下，把原有店铺删除
            cusCustomerStoreApprovalService.removeByCusApprovalIds(Collections.singletonList(cusCustomerApproval.getId()));
        }

        cusCustomerAddressApprovalService.saveOrUpdateBatch(cusCustomerAddressApprovals);
        cusCustomerAddressSenderApprovalService.saveOrUpdateBatch(cusCustomerAddressSenderApprovals);

        // New or changed salesman rows are written first. Then only the ids the caller listed for
        // removal are deleted, and an empty or null removal list skips the delete.
        cusCustomerSalesmanService.saveOrUpdateBatch(cusCustomerSalesmen);
        if (CollUtil.isNotEmpty(removeCusSalesmanIds)) {
            cusCustomerSalesmanService.removeByIds(removeCusSalesmanIds);
        }

        // The order configuration, authorization info, control amount and appointed warehouse
        // children all follow the same pattern. With a non-empty list, the removal helper gets the
        // approval id and the list, then the list is saved. With an empty or null list, the
        // removal gets null and nothing is saved.
        if (CollUtil.isNotEmpty(configurationList)) {
            orderConfigurationApprovalService.removeByCustomerApprovalId(cusCustomerApproval.getId(), configurationList);
            orderConfigurationApprovalService.saveOrUpdateBatch(configurationList);
        } else {
            orderConfigurationApprovalService.removeByCustomerApprovalId(cusCustomerApproval.getId(), null);
        }

        //授权资料
        if (CollUtil.isNotEmpty(authorizationInfoList)) {
            authorizationInfoApprovalService.removeByCustomerApprovalId(cusCustomerApproval.getId(), authorizationInfoList);
            authorizationInfoApprovalService.saveOrUpdateBatch(authorizationInfoList);
        } else {
            authorizationInfoApprovalService.removeByCustomerApprovalId(cusCustomerApproval.getId(), null);
        }

        //客户控制金额
        if (CollUtil.isNotEmpty(orderControlMoneyApprovalList)) {
            orderControlMoneyApprovalService.removeByCustomerApprovalId(cusCustomerApproval.getId(), orderControlMoneyApprovalList);
            orderControlMoneyApprovalService.saveOrUpdateBatch(orderControlMoneyApprovalList);
        } else {
            orderControlMoneyApprovalService.removeByCustomerApprovalId(cusCustomerApproval.getId(), null);
        }
        //指定发货仓库
        if (CollUtil.isNotEmpty(warehouseApprovalList)) {
            appointWarehouseApprovalService.removeByCustomerApprovalId(cusCustomerApproval.getId(), warehouseApprovalList);
            appointWarehouseApprovalService.saveOrUpdateBatch(warehouseApprovalList);
        } else {
            appointWarehouseApprovalService.removeByCustomerApprovalId(cusCustomerApproval.getId(), null);
        }
    }

    /**
     * Looks up an approval by user id without filtering on apply type.
     */
    @Override
    public CusCustomerApproval queryCustomerApprovalByUserId(Long userId) {
        QueryWrapper<CusCustomerApproval> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CusCustomerApproval::getUserId, userId);
        // A user may have approvals of several apply types, so getOne returns the first matching
        // row instead of throwing when more than one row matches.
        return this.getOne(queryWrapper, false);
    }

    /**
     * Paging and the filtering SQL are handled by the mapper method. MyBatis-Plus fills the given
     * page with its total and records.
     */
    @Override
    public Page<CusCustomerApprovalDTO> queryCustomerApprovalPage(Page<CusCustomerApprovalDTO> page, CusCustomerApprovalPageDTO dto) {
        return baseMapper.queryCustomerApprovalPage(page, dto);
    }

    /**
     * Returns the counts the mapper computes for the same filter DTO that the page query uses.
     */
    @Override
    public CustomerApprovalCountVO queryCustomerApprovalCount(CusCustomerApprovalPageDTO dto) {
        return baseMapper.queryCustomerApprovalCount(dto);
    }

    /**
     * Builds a list query from whichever DTO fields are filled in. Empty strings and nulls add no
     * condition, so an empty DTO returns every row. For example, approvalStatus "2" with applyType
     * "1" gives approval_status = '2' AND apply_type = '1'. oaIds and oaId can both apply, and
     * they are ANDed together.
     */
    @Override
    public List<CusCustomerApproval> listByCondition(CusCustomerApprovalDTO dto) {
        return this.list(new QueryWrapper<CusCustomerApproval>().lambda()
                .eq(StringUtils.isNotEmpty(dto.getIsGenerateCustomer()), CusCustomerApproval::getIsGenerateCustomer, dto.getIsGenerateCustomer())
                .eq(StringUtils.isNotEmpty(dto.getApprovalStatus()), CusCustomerApproval::getApprovalStatus, dto.getApprovalStatus())
                .eq(StringUtils.isNotEmpty(dto.getCustomerCode()), CusCustomerApproval::getCustomerCode, dto.getCustomerCode())
                .eq(ObjectUtil.isNotNull(dto.getCustomerId()), CusCustomerApproval::getCustomerId, dto.getCustomerId())
                .eq(StringUtils.isNotEmpty(dto.getApplyType()), CusCustomerApproval::getApplyType, dto.getApplyType())

                .in(CollUtil.isNotEmpty(dto.getOaIds()), CusCustomerApproval::getOaId, dto.getOaIds())

                .eq(ObjectUtil.isNotNull(dto.getId()), CusCustomerApproval::getId, dto.getId())
                .eq(StringUtils.isNotEmpty(dto.getOaId()), CusCustomerApproval::getOaId, dto.getOaId())
                .ne(ObjectUtil.isNotNull(dto.getNotApprovalStatus()), CusCustomerApproval::getApprovalStatus, dto.getNotApprovalStatus())
        );
    }

    /**
     * Returns approvals that have an OA process id but no OA code yet.
     */
    @Override
    public List<CusCustomerApproval> getNotOaCodeList() {
        // 已发起流程但尚未回填流程编号的记录，每次最多取50条
        LambdaQueryWrapper<CusCustomerApproval> queryWrapper = new LambdaQueryWrapper<>();
        // last() appends its text verbatim to the end of the SQL, so the limit clause must stay
        // the final part of the query.
        queryWrapper
                .isNotNull(CusCustomerApproval::getOaId)
                .isNull(CusCustomerApproval::getOaCode)
                .last(" limit 50")
        ;
        return this.list(queryWrapper);
    }

    /**
     * Overwrites the account phone and its hashed form on every approval row of the user. Both
     * values are written as given, even if null.
     */
    @Override
    public void updatePhoneByUserId(Long userId, String phone, String hashPhone) {
        LambdaUpdateWrapper<CusCustomerApproval> wrapper = new LambdaUpdateWrapper<>();
        wrapper.eq(CusCustomerApproval::getUserId, userId)
                .set(CusCustomerApproval::getCustomerAccountPhone, phone)
                .set(CusCustomerApproval::getCustomerAccountHashPhone, hashPhone);
        this.update(wrapper);
    }


    /**
     * Bulk-inserts approvals and six child lists in one transaction, so a failure in any saveBatch
     * rolls back all of them. The parents are saved first, and this method does not link the
     * children to them.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertBatchCustomerAndOther(List<CusCustomerApproval> customerList, List<CusCustomerContactApproval> contactList,
                                            List<CusCustomerAddressSenderApproval> invoiceList, List<CusCustomerAddressApproval> addressList,
                                            List<CusCustomerStoreApproval> storeList, List<CusCustomerPaymentInfoApproval> paymentInfoList, List<CusCustomerSalesman> cusCustomerSalesmen) {
        this.saveBatch(customerList);
        cusCustomerContactApprovalService.saveBatch(contactList);
        cusCustomerPaymentInfoApprovalService.saveBatch(paymentInfoList);
        cusCustomerAddressSenderApprovalService.saveBatch(invoiceList);
        cusCustomerAddressApprovalService.saveBatch(addressList);
        cusCustomerStoreApprovalService.saveBatch(storeList);
        cusCustomerSalesmanService.saveBatch(cusCustomerSalesmen);
    }


    /**
     * Sets the given status on the listed approvals and clears their OA id and code. It also
     * records the update and cancel user and time. Rows are matched by the ids taken from the
     * passed entities.
     */
    @Override
    public void updateOaMsg(List<CusCustomerApproval> cusCustomerApprovals, String status, LoginUserInfo user) {
        List<Long> ids = cusCustomerApprovals.stream().map(BaseDo::getId).collect(Collectors.toList());

        // With no logged-in user, user id 1 and the name "系统管理员" (system administrator) are
        // recorded as both the updater and the canceller.
        LambdaUpdateWrapper<CusCustomerApproval> updateWrapper = Wrappers.<CusCustomerApproval>lambdaUpdate()
                .set(CusCustomerApproval::getApprovalStatus, status)
                .set(CusCustomerApproval::getOaCode, null)
                .set(CusCustomerApproval::getOaId, null)

                .set(BaseDo::getUpdateUserId, Long.valueOf(ObjectUtil.isNull(user) ? 1L : user.getUserId()))
                .set(BaseDo::getUpdateTime, new Date())
                .set(BaseDo::getUpdateUserName, ObjectUtil.isNull(user) ? "系统管理员" : user.getName())

                .set(CusCustomerApproval::getCancelUserId, Long.valueOf(ObjectUtil.isNull(user) ? 1L : user.getUserId()))
                .set(CusCustomerApproval::getCancelTime, new Date())
                .set(CusCustomerApproval::getCancelUserName, ObjectUtil.isNull(user) ? "系统管理员" : user.getName())

                .in(BaseDo::getId, ids);


        this.update(updateWrapper);
    }

    /**
     * Deletes the approvals by id, then their contact, payment, address, sender address and store
     * children by approval id, all in one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteCustomerAndSublist(List<Long> opCustomerIdList) {
        this.removeByIds(opCustomerIdList);
        cusCustomerContactApprovalService.removeByCusApprovalIds(opCustomerIdList);
        cusCustomerPaymentInfoApprovalService.removeByCusApprovalIds(opCustomerIdList);
        cusCustomerAddressApprovalService.removeByCusApprovalIds(opCustomerIdList);
        cusCustomerAddressSenderApprovalService.removeByCusApprovalIds(opCustomerIdList);
        cusCustomerStoreApprovalService.removeByCusApprovalIds(opCustomerIdList);

    }

    /**
     * Looks for a live approval (status not 4) of customer type 2 with exactly this name. getOne
     * with a single argument throws when more than one row matches, so duplicate names surface as
     * an exception rather than a silent pick.
     */
    @Override
    public CusCustomerApproval checkCompanyNameExist(String companyName) {
        return this.getOne(Wrappers.<CusCustomerApproval>lambdaQuery()
                .eq(CusCustomerApproval::getCustomerName, companyName)
                .eq(CusCustomerApproval::getCustomerType, 2)
                .ne(CusCustomerApproval::getApprovalStatus, 4)
        );
    }

    /**
     * Resolves the approval started under the given OA process instance id. It throws if several
     * rows share that id.
     */
    @Override
    public CusCustomerApproval getByOaId(String processInstanceId) {
        return this.getOne(Wrappers.<CusCustomerApproval>lambdaQuery()
                .eq(CusCustomerApproval::getOaId, processInstanceId)
        );
    }

    /**
     * Unlike queryCustomerApprovalByUserId, this version limits the lookup to apply type "1" and
     * throws when more than one row matches.
     */
    @Override
    public CusCustomerApproval getByUserId(Long userId) {
        return this.getOne(Wrappers.<CusCustomerApproval>lambdaQuery()
                .eq(CusCustomerApproval::getUserId, userId)
                .eq(CusCustomerApproval::getApplyType, "1")
        );
    }

    /**
     * Matches on customer code only, across all statuses and apply types. It throws if more than
     * one row has the code.
     */
    @Override
    public CusCustomerApproval selectCustomerApprovalByCode(String customerCode) {
        return this.getOne(Wrappers.<CusCustomerApproval>lambdaQuery()
                .eq(CusCustomerApproval::getCustomerCode, customerCode)
        );
    }

    /**
     * Marks the approvals as submitted under a new OA process and stamps the submitter. The linked
     * salesman rows get the same process id and stamps in the same transaction. userInfo must not
     * be null, because its id and name are read for every stamp.
     */
    @Override
    @Transactional
    public void changeStatusToApproving(List<Long> ids, String oaId, LoginUserInfo userInfo) {
        this.update(Wrappers.<CusCustomerApproval>lambdaUpdate()
                //状态修改：审批中 == 2
                .set(CusCustomerApproval::getApprovalStatus, "2")
                .set(CusCustomerApproval::getOaCode, null)
                .set(CusCustomerApproval::getOaId, oaId)

                .set(CusCustomerApproval::getSubmitTime, new Date())
                .set(CusCustomerApproval::getSubmitUserId, userInfo.getUserId())
                .set(CusCustomerApproval::getSubmitUserName, userInfo.getName())

                .set(BaseDo::getUpdateUserId, userInfo.getUserId())
                .set(BaseDo::getUpdateTime, new Date())
                .set(BaseDo::getUpdateUserName, userInfo.getName())
                .in(BaseDo::getId, ids)
        );

        // Salesman rows are matched by their cusApprovalId, not by their own ids. So every
        // salesman of each listed approval is updated, and an approval with no salesmen changes
        // nothing here.
        cusCustomerSalesmanService.update(Wrappers.<CusCustomerSalesman>lambdaUpdate()
                //同步更新关联业务员的提交信息
                .set(CusCustomerSalesman::getOaCode, null)
                .set(CusCustomerSalesman::getOaId, oaId)

                .set(CusCustomerSalesman::getSubmitTime, new Date())
                .set(CusCustomerSalesman::getSubmitUserId, userInfo.getUserId())
                .set(CusCustomerSalesman::getSubmitUserName, userInfo.getName())

                .set(CusCustomerSalesman::getUpdateUserId, userInfo.getUserId())
                .set(CusCustomerSalesman::getUpdateTime, new Date())
                .set(CusCustomerSalesman::getUpdateUserName, userInfo.getName())

                .in(CusCustomerSalesman::getCusApprovalId, ids)
        );
    }

    /**
     * Writes the changed approvals by id, then deletes all salesman rows linked to any of those
     * approval ids.
     */
    @Override
    public void changeCauseDeptList(List<CusCustomerApproval> updateCustomerApprovals) {
        this.updateBatchById(updateCustomerApprovals);
        //删除关联业务员
        List<Long> approvalIds = updateCustomerApprovals.stream().map(BaseDo::getId).collect(Collectors.toList());
        LambdaQueryWrapper<CusCustomerSalesman> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(CusCustomerSalesman::getCusApprovalId, approvalIds);
        cusCustomerSalesmanService.remove(wrapper);
    }

    /**
     * Hands the query DTO straight to the mapper's subject-list SQL.
     */
    @Override
    public List<CusCustomerApproval> queryCustomerSubjectList(CustomerQueryInfoDTO dto){
        return baseMapper.queryCustomerSubjectList(dto);
    }
}
