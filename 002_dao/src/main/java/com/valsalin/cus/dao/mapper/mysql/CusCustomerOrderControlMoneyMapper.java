package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoney;

/**
 * <p>
 * 客户分销管控客户款管控 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerOrderControlMoneyMapper extends BaseMapper<CusCustomerOrderControlMoney> {

}
