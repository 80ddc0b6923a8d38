package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerReturnRecord;

/**
 * <p>
 * 客户规定可退可换数记录表 服务类
 * </p>
 *
 */
public interface CusCustomerReturnRecordService extends IService<CusCustomerReturnRecord> {

}
