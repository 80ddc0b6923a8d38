/*
 * Reads subject certification rows by customer, by subject or by both ids, and looks up customer
 * ids linked to a subject.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户主体证件 Mapper 接口
 * </p>
 */

public interface CusCustomerSubjectCertificationMapper extends BaseMapper<CusCustomerSubjectCertification> {

    /**
     * Filters by customerId alone, while the later lookups filter by subject, or by subject and
     * customer together.
     */
    List<CusCustomerSubjectCertification> querySubjectCustomerByCustomer(@Param("customerId") Long customerId);

    /**
     * 查询subjectId有效存在cusCustomer信息的id集合
     * @param subjectId 主体id
     * @param customerId 客户id
     */
    List<Long> selectCustomerIds(@Param("subjectId") Long subjectId, @Param("customerId") Long customerId);

    /**
     * 根据subjectId查询证件列表
     * @param subjectId 主体id
     */
    List<CusCustomerSubjectCertification> querySubjectCertificationBySubjectId(@Param("subjectId") Long subjectId);

    /**
     * Takes both a subject id and a customer id, narrowing the single-key lookups to one pair.
     */
    List<CusCustomerSubjectCertification> queryBySubjectIdAndCustomerId(@Param("subjectId") Long subjectId, @Param("customerId")Long customerId);
}
