package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;

/**
 * <p>
 * 客户主体合同 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerSubjectContractMapper extends BaseMapper<CusCustomerSubjectContract> {
}
