/*
 * Service for shipper rows held during customer approval, on MyBatis-Plus IService, with reads by
 * one or many approval ids and logical removal by approval ids.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;

import java.util.List;

/**
 * <p>
 * 客户发货人审批表 服务类
 * </p>
 *
 */
public interface CusCustomerAddressSenderApprovalService extends IService<CusCustomerAddressSenderApproval> {

    /**
     * 根据审批id查询发货人list
     * @param customerApprovalId 审批id
     * @return 发货人list
     */
    List<CusCustomerAddressSenderApproval> listByCustomerApprovalId(Long customerApprovalId);

    /**
     * Batch counterpart of the single-approval read, taking several approval ids in one call.
     */
    List<CusCustomerAddressSenderApproval> listByCustomerApprovalIds(List<Long> customerApprovalId);

    /**
     * 根据id批量删除审批发货人（逻辑删除）
     */
    void removeByCusApprovalIds(List<Long> cusApprovalIds);
}
