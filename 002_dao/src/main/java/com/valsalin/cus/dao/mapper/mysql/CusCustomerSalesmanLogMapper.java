package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 客户业务员日志 Mapper 接口
 * </p>
 */
@Mapper
public interface CusCustomerSalesmanLogMapper extends BaseMapper<CusCustomerSalesmanLog> {


}
