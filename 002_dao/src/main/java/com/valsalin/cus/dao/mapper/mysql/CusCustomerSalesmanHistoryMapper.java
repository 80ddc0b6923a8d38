package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanHistory;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 客户业务员历史 Mapper 接口
 * </p>
 */
@Mapper
public interface CusCustomerSalesmanHistoryMapper extends BaseMapper<CusCustomerSalesmanHistory> {

}
