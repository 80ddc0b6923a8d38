/*
 * Declares data access for CusCustomerStoreApproval rows, which are keyed by customer approval id,
 * on top of IService CRUD. It covers removal and listing by approval id and a status projection by
 * sub-table id.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;

import java.util.List;

/**
 * <p>
 * 客户主表审核门店子表 服务类
 * </p>
 */
public interface CusCustomerStoreApprovalService extends IService<CusCustomerStoreApproval> {

    /**
     * Removes by parent approval ids, not by the rows' own ids.
     */
    void removeByCusApprovalIds(List<Long> customerApprovalIds);

    /**
     * Extra filters are boxed Integer operateType and approvalStatus values.
     */
    List<CusCustomerStoreApproval> listByCustomerApprovalIds(List<Long> customerApprovalIds, Integer operateType, Integer approvalStatus);

    /**
     * Single-id variant of the list lookup, with no type or status filter.
     */
    List<CusCustomerStoreApproval> listByCustomerApprovalId(Long customerApprovalId);

    /**
     * The parameter is a List despite its singular name; it returns one
     * CustomerSubTableApprovalStatusDTO projection per matched row.
     */
    List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(List<Long> customerApprovalId);

}
