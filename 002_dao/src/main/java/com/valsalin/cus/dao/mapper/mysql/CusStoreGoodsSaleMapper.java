package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSale;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 经销商销售商品 Mapper 接口
 * </p>
 */
@Mapper
public interface CusStoreGoodsSaleMapper extends BaseMapper<CusStoreGoodsSale> {

}
