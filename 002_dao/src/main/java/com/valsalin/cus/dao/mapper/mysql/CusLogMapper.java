package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.log.CusLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * 日志记录表 Mapper 接口
 */
@Mapper
public interface CusLogMapper extends BaseMapper<CusLog> {

}
