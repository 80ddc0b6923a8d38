/*
 * Service for a customer's appointed shipping warehouses, on MyBatis-Plus IService, with a cleanup
 * by customer id, a read by customer id and a removal by customer id.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouse;

import java.util.List;

/**
 * <p>
 * 客户指定发货仓 服务类
 * </p>
 *
 */
public interface CusCustomerAppointWarehouseService extends IService<CusCustomerAppointWarehouse> {
    /**
     * Takes only the customer id, unlike removeByCustomerId, which also receives a list of
     * warehouse records.
     */
    void cleanByCustomerId(Long id);

    /**
     * 根据客户id 查询指定仓库信息
     */
    List<CusCustomerAppointWarehouse> queryAppointWarehouseByCustomerId(Long cusCustomerId);

    /**
     * 根据客户id 删除指定仓库信息
     */
    void removeByCustomerId(Long cusCustomerId, List<CusCustomerAppointWarehouse> appointWarehouses);
}
