package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerColumnConfig;

/**
 * <p>
 * 客户字段配置 Mapper 接口
 * </p>
 */
public interface CustomerColumnConfigMapper extends BaseMapper<CusCustomerColumnConfig> {

}
