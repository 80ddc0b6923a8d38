package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerUserQuickShot;

/**
 * <p>
 * 客户用户快照 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerUserQuickShotMapper extends BaseMapper<CusCustomerUserQuickShot> {

}
