/*
 * Data-access contract for contact rows attached to customer approval records, adding single and
 * batch lookup by approval id and bulk removal by approval ids to the generic CRUD.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;

import java.util.List;

public interface CusCustomerContactApprovalService extends IService<CusCustomerContactApproval> {

    List<CusCustomerContactApproval> listByCustomerApprovalId(Long approvalId);

    List<CusCustomerContactApproval> listByCustomerApprovalIds(List<Long> customerApprovalIds);

    void removeByCusApprovalIds(List<Long> cusApprovalIds);
}
