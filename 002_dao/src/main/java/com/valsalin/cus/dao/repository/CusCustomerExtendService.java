/*
 * Data-access contract for customer extension rows, adding a single-result lookup by customer id
 * to the generic MyBatis-Plus CRUD.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerExtend;

/**
 * <p>
 * 客户拓展信息表服务类
 * </p>
 *
 */
public interface CusCustomerExtendService extends IService<CusCustomerExtend> {

    CusCustomerExtend selectCustomerExtendByCustomerId(Long customerId);
}
