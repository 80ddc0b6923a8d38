/*
 * Persists a customer approval change set in one transaction. The set covers the customer
 * approval, its payment-info, store, sender-address, address and contact approval rows, live
 * customer addresses, and the per-field modification records, each written through its own
 * injected service. The class also lists modification records filtered by one approval id or a set
 * of them. It writes payment-info and store approval rows back by id and flags address approval
 * rows as deleted.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusModifyColumnRecordMapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerContactApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoApprovalService;
import com.valsalin.cus.dao.repository.CusCustomerStoreApprovalService;
import com.valsalin.cus.dao.repository.CusModifyColumnRecordService;
import com.valsalin.cus.model.dto.customer.CusModifyColumnRecordDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;
import com.valsalin.cus.model.entity.customer.CusModifyColumnRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 字段修改记录表 服务实现类
 * </p>
 *
 */
@Service
public class CusModifyColumnRecordServiceImpl extends ServiceImpl<CusModifyColumnRecordMapper, CusModifyColumnRecord> implements CusModifyColumnRecordService {

    @Autowired
    CusCustomerApprovalService customerApprovalService;
    @Autowired
    CusCustomerPaymentInfoApprovalService customerPaymentInfoApprovalService;
    @Autowired
    CusCustomerStoreApprovalService customerStoreApprovalService;
    @Autowired
    CusCustomerAddressApprovalService customerAddressApprovalService;
    @Autowired
    CusCustomerAddressSenderApprovalService customerAddressSenderApprovalService;
    @Autowired
    CusCustomerContactApprovalService customerContactApprovalService;
    /**
     * Injected as the concrete class, unlike the other collaborators, which are interfaces; save
     * uses it to write the live address rows it is handed.
     */
    @Autowired
    CusCustomerAddressRepositoryServiceImpl cusCustomerAddressRepositoryService;

    /**
     * All writes share one transaction, and rollbackFor = Exception.class makes checked exceptions
     * roll it back too, so a failure on the last batch undoes the approval and child rows written
     * before it. A null approval or a null or empty child list is skipped. The exception is
     * cusModifyColumnRecords, which is always passed to saveBatch. saveOrUpdateBatch inserts
     * entities without an id and otherwise updates or inserts by id, so resubmitted child rows are
     * updated in place.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(CusCustomerApproval cusCustomerApproval, List<CusModifyColumnRecord> cusModifyColumnRecords, List<CusCustomerPaymentInfoApproval> customerPaymentInfoApprovals,
                     List<CusCustomerStoreApproval> customerStoreApprovals, List<CusCustomerAddressSenderApproval> customerAddressSenderApprovals, List<CusCustomerAddressApproval> customerAddressApprovals,
                     List<CusCustomerContactApproval> customerContactApprovals, List<CusCustomerAddress> customerAddressList) {
        if(ObjectUtils.isNotNull(cusCustomerApproval)){
            // Plain save rather than saveOrUpdate, so the approval record is inserted here and
            // never updated.
            customerApprovalService.save(cusCustomerApproval);
        }
        if (CollUtil.isNotEmpty(customerPaymentInfoApprovals)){
            customerPaymentInfoApprovalService.saveOrUpdateBatch(customerPaymentInfoApprovals);
        }
        if (CollUtil.isNotEmpty(customerStoreApprovals)){
            customerStoreApprovalService.saveOrUpdateBatch(customerStoreApprovals);
        }
        if (CollUtil.isNotEmpty(customerAddressSenderApprovals)){
            customerAddressSenderApprovalService.saveOrUpdateBatch(customerAddressSenderApprovals);
        }
        if (CollUtil.isNotEmpty(customerAddressApprovals)){
            customerAddressApprovalService.saveOrUpdateBatch(customerAddressApprovals);
        }
        if (CollUtil.isNotEmpty(customerContactApprovals)){
            customerContactApprovalService.saveOrUpdateBatch(customerContactApprovals);
        }
        if(CollUtil.isNotEmpty(customerAddressList)){
            cusCustomerAddressRepositoryService.saveOrUpdateBatch(customerAddressList);
        }
        // Written last, after all approval data, through this service's own mapper.
        this.saveBatch(cusModifyColumnRecords);
    }

    /**
     * Both filters are optional: customerApprovalId adds an equality test only when non-null, and
     * customerApprovalIds adds an IN test only when non-null; with both null, every record is
     * returned.
     */
    @Override
    public List<CusModifyColumnRecord> listByCondition(CusModifyColumnRecordDTO cusModifyColumnRecordDTO) {
        // A non-null but empty id list asks for no approvals, so an empty list is returned without
        // querying instead of building an IN over no values; a null list skips this check and the
        // IN filter alike.
        if (ObjectUtils.isNotNull(cusModifyColumnRecordDTO.getCustomerApprovalIds()) && CollUtil.isEmpty(cusModifyColumnRecordDTO.getCustomerApprovalIds())) {
            return new ArrayList<>();
        }
        return this.list(new QueryWrapper<CusModifyColumnRecord>().lambda()
                .eq(ObjectUtils.isNotNull(cusModifyColumnRecordDTO.getCustomerApprovalId()), CusModifyColumnRecord::getCustomerApprovalId, cusModifyColumnRecordDTO.getCustomerApprovalId())
                .in(ObjectUtils.isNotNull(cusModifyColumnRecordDTO.getCustomerApprovalIds()), CusModifyColumnRecord::getCustomerApprovalId, cusModifyColumnRecordDTO.getCustomerApprovalIds()));

    }

    /**
     * Runs in one transaction. Payment-info and store approval rows are written back by id with
     * whatever field values the caller set. Address approval rows are not rewritten from the
     * entities; only their ids are used.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteModifyAddList(List<CusCustomerPaymentInfoApproval> cusCustomerPaymentInfoApprovals,List<CusCustomerStoreApproval> customerStoreApprovals, List<CusCustomerAddressApproval> customerAddressApprovals) {
        if (CollUtil.isNotEmpty(cusCustomerPaymentInfoApprovals)) {
            customerPaymentInfoApprovalService.updateBatchById(cusCustomerPaymentInfoApprovals);
        }
        if (CollUtil.isNotEmpty(customerStoreApprovals)){
            customerStoreApprovalService.updateBatchById(customerStoreApprovals);
        }
        if (CollUtil.isNotEmpty(customerAddressApprovals)) {
            LambdaUpdateWrapper<CusCustomerAddressApproval> updateWrapper=new LambdaUpdateWrapper<>();
            // Collects the ids of the given address approvals for an IN condition; the set below
            // turns isDelete to 1 for all of them in one UPDATE, so the rows are flagged and stay
            // in the table.
            updateWrapper.in(CusCustomerAddress::getId,customerAddressApprovals.stream().map(CusCustomerAddress::getId).collect(Collectors.toList()));
            updateWrapper.set(CusCustomerAddressApproval::getIsDelete,1);
            customerAddressApprovalService.update(updateWrapper);
        }
    }

}
