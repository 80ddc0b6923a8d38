/*
 * Data-access contract for customer authorization records: on top of MyBatis-Plus generic CRUD it
 * adds removal and lookup by customer id, plus a bulk export query keyed by a list of customer
 * ids.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.export.CustomerOrderConfigExportDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfo;

import java.util.List;

public interface CusCustomerAuthorizationInfoService extends IService<CusCustomerAuthorizationInfo> {

    void removeByCustomerId(Long customerId, List<CusCustomerAuthorizationInfo> authorizationList);

    List<CusCustomerAuthorizationInfo> selectAuthorizationInfoByCustomerId(Long customerId);

    List<CustomerOrderConfigExportDTO> selectExportListByCustomerList(List<Long> customerIdList);

}
