package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 客户联系人表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerContactMapper extends BaseMapper<CusCustomerContact> {

}
