/*
 * MyBatis-Plus base mapper giving generic CRUD over the customer price rows, with no custom
 * queries.
 */
package com.valsalin.cus.integration.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.integration.model.entity.SapCloudCustomerPriceModel;

public interface SapCloudCustomerPriceMapper extends BaseMapper<SapCloudCustomerPriceModel> {

}
