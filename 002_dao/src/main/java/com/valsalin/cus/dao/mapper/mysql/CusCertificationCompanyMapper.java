/*
 * Maps CusCertificationCompany entities to the database: BaseMapper supplies the generic CRUD
 * calls, and selectCompanyList adds a list query that takes no filter.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCertificationCompany;

import java.util.List;

/**
 * <p>
 * 资质证书关联证照 Mapper 接口
 * </p>
 *
 */
public interface CusCertificationCompanyMapper extends BaseMapper<CusCertificationCompany> {

    List<CusCertificationCompany> selectCompanyList();

}
