/*
 * Declares the data-access contract for CusCustomerSalesmanLog rows on top of the generic
 * MyBatis-Plus IService CRUD. generateLog returns entities of the same type that saveBatch
 * accepts, so several logs can be built first and written in one call.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanLog;

import java.util.List;

/**
 * <p>
 * 客户业务员日志 服务类
 * </p>
 */
public interface CusCustomerSalesmanLogService extends IService<CusCustomerSalesmanLog> {

    /**
     * Filters by the fields set on a CusCustomerSalesmanLog used as a query template, not by a
     * separate criteria DTO.
     */
    List<CusCustomerSalesmanLog> queryCustomerSalesmanByParam(CusCustomerSalesmanLog salesman);

    /**
     * Takes the same template entity as the list query above but returns a boxed Integer count.
     */
    Integer queryCountyParam(CusCustomerSalesmanLog salesman);

    /**
     * Builds a log from raw ids, the OA id, the previous salesman name and a type string.
     */
    CusCustomerSalesmanLog generateLog(Long cusCustomerId, Long cusCustomerSalesmanId, String oaId, String oldSalesmanName,String type);

    /**
     * Overload that reads the customer and salesman data from a CustomerSalesmanDTO instead of
     * separate ids.
     */
    CusCustomerSalesmanLog generateLog(CustomerSalesmanDTO customerSalesmanDTO, String oaId, String type);

    /**
     * Overloads IService.saveBatch(Collection): a List argument binds to this void version by
     * Java's most-specific rule, so callers get no boolean result back.
     */
    void saveBatch(List<CusCustomerSalesmanLog> logs);
}
