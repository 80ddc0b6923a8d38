package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusModifyColumnRecord;

/**
 * <p>
 * 各字段的修改更新记录表 Mapper 接口
 * </p>
 */
public interface CusModifyColumnRecordMapper extends BaseMapper<CusModifyColumnRecord> {

}
