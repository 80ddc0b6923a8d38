/*
 * Data-access contract for the customer salesman change-history table, adding a list query
 * filtered by a CustomerSalesmanDTO to the generic MyBatis-Plus CRUD.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanHistory;

import java.util.List;

/**
 * <p>
 * 客户经销商业务员修改历史表 服务类
 * </p>
 *
 */
public interface CusCustomerSalesmanHistoryService extends IService<CusCustomerSalesmanHistory> {

    List<CusCustomerSalesmanHistory> queryCustomerSalesmanByParam(CustomerSalesmanDTO dto);
}
