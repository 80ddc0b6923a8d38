/*
 * Data-access contract for order control-money rows tied to customer approval records, adding
 * removal by approval id with the previous row list, and lookups by one approval id or many.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoneyApproval;

import java.util.List;

public interface CusCustomerOrderControlMoneyApprovalService extends IService<CusCustomerOrderControlMoneyApproval> {

    void removeByCustomerApprovalId(Long customerApprovalId, List<CusCustomerOrderControlMoneyApproval> cusCustomerOrderControlMoneyApprovalList);

    List<CusCustomerOrderControlMoneyApproval> selectOrderControlMoneyApprovalByCustomerId(Long customerApprovalId);

    List<CusCustomerOrderControlMoneyApproval> queryOrderControlMoneyByApprovalIds(List<Long> approvalIdList);
}
