/*
 * Declares data access for CusCustomerSubject rows on top of IService CRUD. It adds certification
 * listing by customer, paged and counted subject queries on CusCertificationInfoQueryDTO, lookups
 * by customer or subject ids in both directions, a batch save that writes subjects with their
 * CusCustomerSubjectCertification links, and updates that take CusCustomer lists alongside a
 * contract record.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.certification.CertificationInfoSubjectDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectInfoDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectPageDTO;
import com.valsalin.cus.model.dto.customer.certification.SubjectCusCustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;

import java.util.List;

/**
 * <p>
 * 客户所属主体-资质信息明细 服务类
 * </p>
 */
public interface CusCustomerSubjectService extends IService<CusCustomerSubject> {

    /**
     * Filters by customer id together with a customer name string.
     */
    List<CusCustomerSubjectInfoDTO> selectCertificationList(Long customerId, String customerName);

    /**
     * @desc 根据关系锁查询主体关联记录
     * @param queryDTO
     * @return
     */
    Page<CusCustomerSubjectPageDTO> selectSubjectPage(CusCertificationInfoQueryDTO queryDTO);

    /**
     * Counts over the same query DTO that selectSubjectPage pages.
     */
    TableCountDTO selectTableCount(CusCertificationInfoQueryDTO queryDTO);

    /**
     * 根据主体查询在BD维护的客户
     * @param subjectId
     * @param customerName
     * @return
     */
    List<Long> findCusCustomer(Long subjectId,String customerName);

    /**
     * 更新客户信息
     * @param cusCustomerSubjectContract
     * @param cusCustomerList
     */
    void updateCustomer(CusCustomerSubjectContract cusCustomerSubjectContract, List<CusCustomer> cusCustomerList);


    /**
     * Matches on a customer id and subject id pair.
     */
    List<CusCustomerSubject> getByCusCustomerId(Long cusCustomerId, Long subjectId);

    /**
     * Saves subjects and their certification link rows in one call, so both lists arrive together.
     */
    void saveBatchSubjectList(List<CusCustomerSubject> cusCustomerSubjects, List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationS);

    /**
     * Batch form of the customer lookup, with no subject filter.
     */
    List<CusCustomerSubject> getByCusCustomerIdList(List<Long> customerIds);

    /**
     * Returns CertificationInfoSubjectDTO projections keyed by customer ids.
     */
    List<CertificationInfoSubjectDTO> findByCustomerId(List<Long> customerId);

    /**
     * Reverse direction: from subject ids to SubjectCusCustomerDTO rows.
     */
    List<SubjectCusCustomerDTO> findBySubjectId(List<Long> subjectIds);

    /**
     * Returns subject entities for a certification query, with no paging.
     */
    List<CusCustomerSubject> selectCustomerRelationSubjectList(CusCertificationInfoQueryDTO certQueryDTO);

    /**
     * 清除主体关联证照营业执照信息
     * @param subject
     */
    void cleanCancelData(CusCustomerSubject subject);

}
