package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouse;

/**
 * <p>
 * 客户指定仓库表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerAppointWarehouseMapper extends BaseMapper<CusCustomerAppointWarehouse> {

}
