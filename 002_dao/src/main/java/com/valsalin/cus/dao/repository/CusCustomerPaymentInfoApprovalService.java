/*
 * Data-access contract for payment-info rows attached to customer approval records: listing by one
 * approval id or many, bulk removal by approval ids, and approval-status lookup for given payment
 * ids.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;

import java.util.List;

public interface CusCustomerPaymentInfoApprovalService extends IService<CusCustomerPaymentInfoApproval> {

    List<CusCustomerPaymentInfoApproval> listByCustomerApprovalIds(List<Long> customerIds, Integer subjectType, Integer is_default);

    List<CusCustomerPaymentInfoApproval> listByCustomerApprovalId(Long customerApprovalId);

    void removeByCusApprovalIds(List<Long> cusApprovalIds);

    List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(List<Long> paymentIds);
}
