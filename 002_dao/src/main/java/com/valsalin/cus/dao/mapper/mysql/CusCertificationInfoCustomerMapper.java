/*
 * Mapper for CusCertificationInfoCustomer entities that inherits BaseMapper CRUD and adds one
 * lookup keyed by subject id.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户资质 Mapper 接口
 * </p>
 *
 */
public interface CusCertificationInfoCustomerMapper extends BaseMapper<CusCertificationInfoCustomer> {

    List<CusCertificationInfoCustomer> querySubjectCertificationBySubjectId(@Param("subjectId")Long subjectId, @Param("dto") CustomerQueryInfoDTO subjectQuery);
}
