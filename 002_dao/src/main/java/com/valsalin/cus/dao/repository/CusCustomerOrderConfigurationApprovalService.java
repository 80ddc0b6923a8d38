/*
 * Data-access contract for order-configuration rows belonging to customer approval records:
 * generic CRUD, a removal that takes an id together with the previous configuration list, and
 * lookups by one or many approval ids.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfigurationApproval;

import java.util.List;

public interface CusCustomerOrderConfigurationApprovalService extends IService<CusCustomerOrderConfigurationApproval> {

    void removeByCustomerApprovalId(Long customerId, List<CusCustomerOrderConfigurationApproval> oldOrderConfigurationList);

    List<CusCustomerOrderConfigurationApproval> selectOrderConfigurationApprovalByCustomerApprovalId(Long customerApprovalId);

    List<CusCustomerOrderConfigurationApproval> queryOrderConfigByApprovalIds(List<Long> approvalIdList);

    List<CusCustomerOrderConfigurationApproval> listByCustomerApprovalIds(List<Long> customerApprovalIdList);
}
