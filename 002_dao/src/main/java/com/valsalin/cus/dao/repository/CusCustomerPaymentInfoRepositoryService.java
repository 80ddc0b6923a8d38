/*
 * Data-access contract for customer payment info: single insert, lookups by a payment DTO, by many
 * customer ids, by payment ids, and by one customer id restricted to subject ids. It also declares
 * bulk removal by customer ids and an id-only query for customer paging.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;

import java.util.List;

public interface CusCustomerPaymentInfoRepositoryService extends IService<CusCustomerPaymentInfo> {

    void insert(CusCustomerPaymentInfo customerPaymentInfo);

    List<CusCustomerPaymentInfo> getByCustomerId(CustomerPaymentDTO customerPaymentDTO);

    List<CusCustomerPaymentInfo> getByCustomerIds(List<Long> customerIds);

    List<CusCustomerPaymentInfo> getCustomerSubjectByCustomerId(Long customerId, List<String> subjectIds);

    void removeByCustomerIds(List<Long> customerIds);

    List<CusCustomerPaymentInfo> listByPaymentIds(List<Long> paymentIds);

    List<Long> queryIdsByCustomerPage(CustomerPageDTO pageDTO);
}
