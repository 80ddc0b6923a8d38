package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerTag;

/**
 * <p>
 * 客户标签表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerTagMapper extends BaseMapper<CusCustomerTag> {

}
