/*
 * Mapper for customer brand authorization entities, with one export query added to BaseMapper
 * CRUD.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.export.CustomerOrderConfigExportDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfo;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * <p>
 * 客户品牌授权表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerAuthorizationInfoMapper extends BaseMapper<CusCustomerAuthorizationInfo> {


    /**
     * Takes a list of customer ids and returns rows already shaped as CustomerOrderConfigExportDTO
     * instead of entities.
     */
    List<CustomerOrderConfigExportDTO> selectExportListByCustomerList(@Param("customerIds") List<Long> customerIds);

}
