/*
 * MyBatis-Plus mapper for dealer base records. It inherits the generic CRUD methods and adds one
 * detail read that returns a view object instead of the entity.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessBase;
import com.valsalin.cus.vo.StoreBusinessBaseVO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 经销商基础信息 Mapper 接口
 * </p>
 */
@Mapper
public interface CusStoreBusinessBaseMapper extends BaseMapper<CusStoreBusinessBase> {

    StoreBusinessBaseVO queryBusinessDetail(@Param("id")Long id);
}
