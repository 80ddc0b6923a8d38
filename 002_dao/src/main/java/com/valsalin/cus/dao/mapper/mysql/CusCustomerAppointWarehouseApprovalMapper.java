package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouseApproval;

/**
 * <p>
 * 客户指定仓库审批表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerAppointWarehouseApprovalMapper extends BaseMapper<CusCustomerAppointWarehouseApproval> {

}
