/*
 * Service for authorization info held during customer approval, on MyBatis-Plus IService. It
 * supports logical removal by approval id with a record list, a read by one approval id, and a
 * batch read by several.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfoApproval;

import java.util.List;

/**
 * <p>
 * 客户授权信息待审批表 服务类
 * </p>
 *
 */
public interface CusCustomerAuthorizationInfoApprovalService extends IService<CusCustomerAuthorizationInfoApproval> {

    /**
     * 根据审批id逻辑删除
     */
    void removeByCustomerApprovalId(Long customerApprovalId, List<CusCustomerAuthorizationInfoApproval> authorizationInfoApprovals);

    /**
     * 根据客户审批Id查询授权信息
     */
    List<CusCustomerAuthorizationInfoApproval> selectAuthorizationInfoApprovalByCustomerId(Long customerApprovalId);

    /**
     * Batch read for several approval ids in one call, the multi-id counterpart of the
     * single-approval lookup.
     */
    List<CusCustomerAuthorizationInfoApproval> queryByApprovalIds(List<Long> approvalIds);
}
