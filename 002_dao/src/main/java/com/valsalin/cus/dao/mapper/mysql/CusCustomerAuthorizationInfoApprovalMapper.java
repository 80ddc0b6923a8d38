package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfoApproval;

/**
 * <p>
 * 客户品牌授权审批表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerAuthorizationInfoApprovalMapper extends BaseMapper<CusCustomerAuthorizationInfoApproval> {

}
