package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusStoreBusinessCooperateSituation;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 经销商合作记录 Mapper 接口
 * </p>
 */
@Mapper
public interface CusStoreBusinessCooperateSituationMapper extends BaseMapper<CusStoreBusinessCooperateSituation> {

}
