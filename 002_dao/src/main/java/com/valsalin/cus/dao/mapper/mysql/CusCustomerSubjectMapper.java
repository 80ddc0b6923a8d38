/*
 * Queries customer subjects and their certification links: a paged listing with a count summary,
 * plus lookups that go from subject to customers and back.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.certification.CertificationInfoSubjectDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectInfoDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectPageDTO;
import com.valsalin.cus.model.dto.customer.certification.SubjectCusCustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户主体信息表 Mapper 接口
 * </p>
 */
public interface CusCustomerSubjectMapper extends BaseMapper<CusCustomerSubject> {

    /**
     * 查询主体状态
     *
     * @param customerSubjectId 主体id
     * @param isFirstCertification 状态
     */
    List<CusCustomerSubjectInfoDTO> selectCertificationList(@Param("customerSubjectId") Long customerSubjectId, @Param("status") String isFirstCertification);

    Page<CusCustomerSubjectPageDTO> selectSubjectPage(Page<CusCertificationInfoQueryDTO> page, CusCertificationInfoQueryDTO certificationInfoQueryDTO);

    /**
     * Returns a TableCountDTO summary for the same CusCertificationInfoQueryDTO filter type the
     * page uses.
     */
    TableCountDTO selectTableCount(@Param("dto") CusCertificationInfoQueryDTO certificationInfoQueryDTO);


    /**
     * Returns the customer ids linked to a subject, narrowed by the type string.
     */
    List<Long> findCusCustomer(@Param("customerSubjectId") Long customerSubjectId, @Param("type") String type);

    /**
     * 根据客户id和认证信息id查询主体
     * @param cusCustomerId 客户id
     * @param cusCertificationInfoId 认证信息id
     */
    List<CusCustomerSubject> getByCusCustomerId(@Param("cusCustomerId") Long cusCustomerId, @Param("cusCertificationInfoId") Long cusCertificationInfoId);


    /**
     * Takes a customer id list, bound as customerIdList, and returns subject entities.
     */
    List<CusCustomerSubject> getByCusCustomerIdList(@Param("customerIdList") List<Long> customerIdList);


    /**
     * Uses the same customerIdList key but returns CertificationInfoSubjectDTO rows.
     */
    List<CertificationInfoSubjectDTO> findByCustomerId(@Param("customerIdList") List<Long> customerIdList);


    /**
     * Works the other way: it takes subject ids, bound as subjectIdList, and returns
     * SubjectCusCustomerDTO rows.
     */
    List<SubjectCusCustomerDTO> findBySubjectId(@Param("subjectIdList") List<Long> subjectIdList);

    /**
     * Takes the full query DTO without a page and returns subject entities.
     */
    List<CusCustomerSubject> selectCustomerRelationSubjectList(@Param("dto") CusCertificationInfoQueryDTO certificationInfoQueryDTO);
}
