/*
 * Declares data access for CusCustomerSubjectCertification rows, which link customers, subjects
 * and certifications, on top of IService CRUD, with lookups by customer, subject and
 * certification.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;

import java.util.List;

/**
 * <p>
 * 客户主体关联证照信息 服务类
 * </p>
 */
public interface CusCustomerSubjectCertificationService extends IService<CusCustomerSubjectCertification> {

    /**
     * Filters on two id lists at once: customers and certifications.
     */
    List<CusCustomerSubjectCertification> queryCusCustomerSubjectByParam(List<Long> cusCustomerIds, List<Long> certificationIds);

    /**
     * Looks up by a single customer id.
     */
    List<CusCustomerSubjectCertification> querySubjectCustomerByCustomer(Long cusCustomerId);

    /**
     * Looks up by subject id instead of customer id.
     */
    List<CusCustomerSubjectCertification> querySubjectCertificationBySubjectId(Long subCustomerId);

    /**
     * Returns customer ids only; code is a Long, not a String.
     */
    List<Long> selectCustomerIds(Long subCustomerId, Long code);

    /**
     * Combines both keys to narrow to one subject-customer pair.
     */
    List<CusCustomerSubjectCertification> queryBySubjectIdAndCustomerId(Long subjectId, Long customerId);
}
