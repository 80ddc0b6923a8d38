package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusStoreGoodsSaleMainBrand;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 经销商主营品牌 Mapper 接口
 * </p>
 */
@Mapper
public interface CusStoreGoodsSaleMainBrandMapper extends BaseMapper<CusStoreGoodsSaleMainBrand> {

}
