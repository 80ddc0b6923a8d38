/*
 * Data-access contract for customer order configurations: generic CRUD, removal by customer id
 * given the old configuration list, and lookups by one or many customer ids or by product number.
 * It also declares an expiry-warning query taking a day count and an export query over customer
 * ids.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.export.CustomerOrderConfigExportDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfiguration;

import java.util.List;

public interface CusCustomerOrderConfigurationService extends IService<CusCustomerOrderConfiguration> {

    void removeByCustomerId(Long customerId, List<CusCustomerOrderConfiguration> oldOrderConfigurationList);

    List<CusCustomerOrderConfiguration> selectCustomerOrderConfigurationByCustomerId(Long customerId);

    List<CusCustomerOrderConfiguration> selectCustomerOrderConfigurationBeforeExpireWarn(Integer days);

    List<CustomerOrderConfigExportDTO> selectExportListByCustomerList(List<Long> customerIdList);

    List<CusCustomerOrderConfiguration> listByCustomerIds(List<Long> customerIds);

    List<CusCustomerOrderConfiguration> queryConfigurationByProductNum(Long customerId,String productNum);
}
