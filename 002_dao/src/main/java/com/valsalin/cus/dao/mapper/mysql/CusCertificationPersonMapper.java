/*
 * Mapper for CusCertificationPerson entities, built on the framework's ExtensionMapper instead of
 * BaseMapper directly, with several list queries added.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.valsalin.cus.model.entity.customer.CusCertificationPerson;
import com.valsalin.framework.jdbc.mybatis.extend.ExtensionMapper;

import java.util.List;

/**
 * <p>
 * 经营人员资质关联证照 Mapper 接口
 * </p>
 *
 */
public interface CusCertificationPersonMapper extends ExtensionMapper<CusCertificationPerson> {

    List<CusCertificationPerson> findAllCusCertificationPerson();
    List<CusCertificationPerson> findCusCertificationPersonByCondition(CusCertificationPerson cusCertificationPerson);

    List<CusCertificationPerson> selectPersonList();
}
