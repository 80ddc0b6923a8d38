package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CustomerWhitelist;

/**
 * <p>
 * 客户字段配置-免审核白名单 Mapper 接口
 * </p>
 *
 */
public interface CustomerWhitelistMapper extends BaseMapper<CustomerWhitelist> {

}
