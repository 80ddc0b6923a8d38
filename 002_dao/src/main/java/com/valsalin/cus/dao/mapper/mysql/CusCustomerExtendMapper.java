/*
 * Mapper for CusCustomerExtend that adds one inline @Select lookup by customer id to BaseMapper
 * CRUD.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerExtend;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 客户扩展表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerExtendMapper extends BaseMapper<CusCustomerExtend> {

    /**
     * Returns a single row. No match gives null, and two or more rows for one customer id make
     * MyBatis throw TooManyResultsException.
     */
    @Select("SELECT * FROM cus_customer_extend where cus_customer_id=#{customerId}")
    CusCustomerExtend selectCustomerExtendByCustomerId(@Param("customerId") Long customerId);
}
