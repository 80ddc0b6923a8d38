package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.TicThirdLog;

/**
 * 第三方接口日志表 Mapper 接口
 */
public interface TicThirdLogMapper extends BaseMapper<TicThirdLog> {

}
