/*
 * Data-access contract for customer extension approval rows, adding a single-result lookup by one
 * customer id and a list lookup for many customer ids to the generic CRUD.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerExtendApproval;

import java.util.List;

/**
 * <p>
 * 客户拓展信息审批表服务类
 * </p>
 *
 */
public interface CusCustomerExtendApprovalService extends IService<CusCustomerExtendApproval> {

    CusCustomerExtendApproval selectCustomerExtendApprovalByCustomerId(Long customerId);

    List<CusCustomerExtendApproval> selectCustomerExtendApprovalByCustomerIdList(List<Long> customerIdList);
}
