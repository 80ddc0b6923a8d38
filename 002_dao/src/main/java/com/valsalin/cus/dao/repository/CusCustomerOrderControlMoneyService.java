/*
 * Data-access contract for customer order control-money rules, with two removal paths by customer
 * id (one also given the old rule list), a lookup by customer id, and a currency-based lookup
 * driven by a query DTO.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoney;

import java.util.List;

public interface CusCustomerOrderControlMoneyService extends IService<CusCustomerOrderControlMoney> {

    void cleanByCustomerId(Long customerId);

    void removeByCustomerId(Long customerId, List<CusCustomerOrderControlMoney> oldOrderControlMoneyList);

    List<CusCustomerOrderControlMoney> selectOrderControlMoneyByCustomerId(Long customerId);

    List<CusCustomerOrderControlMoney> selectOrderControlMoneyByCurrency(CustomerQueryInfoDTO customerQueryInfoDTO);
}
