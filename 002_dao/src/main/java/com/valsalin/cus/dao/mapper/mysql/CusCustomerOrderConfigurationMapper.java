/*
 * Reads customer order configuration rows through MyBatis-Plus's inherited CRUD, plus two lookups
 * keyed by a list of customer ids: one shapes rows for export, the other returns stored entities.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.export.CustomerOrderConfigExportDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfiguration;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * <p>
 * 客户订单配置 Mapper 接口
 * </p>
 */
public interface CusCustomerOrderConfigurationMapper extends BaseMapper<CusCustomerOrderConfiguration> {

    /**
     * 根据客户id查询客户订单配置导出信息
     *
     * @param customerIds 客户id列表
     * @return List<CustomerOrderConfigExportDTO>
     */
    List<CustomerOrderConfigExportDTO> selectExportListByCustomerList(@Param("customerIds") List<Long> customerIds);

    /**
     * Takes the same customer id list as the export query but returns the configuration entities
     * themselves, not export DTOs.
     */
    List<CusCustomerOrderConfiguration> listByCustomerIds(@Param("customerIds") List<Long> customerIds);
}
