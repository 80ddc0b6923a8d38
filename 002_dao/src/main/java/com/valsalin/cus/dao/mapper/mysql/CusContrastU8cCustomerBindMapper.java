package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusContrastU8cCustomerBind;

/**
 * <p>
 * 客户u8c绑定对照表 Mapper 接口
 * </p>
 *
 */
public interface CusContrastU8cCustomerBindMapper extends BaseMapper<CusContrastU8cCustomerBind> {

}
