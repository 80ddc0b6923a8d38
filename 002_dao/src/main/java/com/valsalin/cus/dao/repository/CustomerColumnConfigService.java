/*
 * Adds one lookup to the MyBatis-Plus generic service for customer column display-order records.
 * The lookup is driven by a CustomerColumnConfigDTO rather than by an entity or id.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.CustomerColumnConfigDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerColumnConfig;

import java.util.List;

/**
 * <p>
 * 客户字段展示排序 服务类
 * </p>
 *
 */
public interface CustomerColumnConfigService extends IService<CusCustomerColumnConfig> {

    List<CusCustomerColumnConfig> queryByCondition(CustomerColumnConfigDTO dto);


}
