package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerReturnRecord;

/**
 * <p>
 * 客户退货识别信息表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerReturnRecordMapper extends BaseMapper<CusCustomerReturnRecord> {

}
