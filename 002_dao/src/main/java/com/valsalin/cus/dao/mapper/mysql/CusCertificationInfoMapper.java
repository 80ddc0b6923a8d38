/*
 * Data access for CusCertificationInfo: BaseMapper supplies CRUD, and the declared methods add
 * paged, counted and list queries keyed by customer id lists, subject ids or query DTOs.
 * selectInfoPage and selectTableCount both take a CusCertificationInfoQueryDTO bound as dto, so a
 * page of rows and its totals come from one filter object. The queries return entities, result
 * DTOs or bare ids depending on the method.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.FindByCustomerDTO;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoResultDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoSubjectDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 资质证书主表 Mapper 接口
 * </p>
 *
 */
public interface CusCertificationInfoMapper extends BaseMapper<CusCertificationInfo> {

    /**
     * Both lists are bound by name, as cusCustomerIdList and cusCertificationInfoIdList, and the
     * result holds only Long ids rather than entities.
     */
    List<Long> selectCertificationSuccess(@Param("cusCustomerIdList") List<Long> cusCustomerIdList, @Param("cusCertificationInfoIdList") List<Long> cusCertificationInfoIdList);

    /**
     * 查找资质证书信息
     */
    Page<CusCertificationInfoResultDTO> selectInfoPage(Page<CusCertificationInfoQueryDTO> page, @Param("dto") CusCertificationInfoQueryDTO dto);

    /**
     * 查找资质证书信息
     */
    TableCountDTO selectTableCount(@Param("dto") CusCertificationInfoQueryDTO dto);

    /**
     * 查找资质证书信息
     */
    List<CusCertificationInfo> selectListBySubjectId(Long subjectId);

    /**
     * 查找资质证书信息
     */
    List<CusCertificationInfo> selectCertificationList(@Param("cusCustomerIdList") List<Long> cusCustomerIdList, @Param("statusList") List<String> statusList);

    List<CusCertificationInfo> selectGenerateCusCustomerSubject();


    /**
     * The CustomerPageDTO is bound as customerDTO, the same name
     * CusCustomerMapper.queryCustomerPage uses for this type, and only ids come back.
     */
    List<Long> queryIdsByCustomerPage(@Param("customerDTO") CustomerPageDTO queryDTO);

    List<CusCertificationInfoResultDTO> findByCustomer(@Param("dto") FindByCustomerDTO findByCustomerDTO);


    /**
     * The Java argument is named collect, but the statement sees it as cusCustomerIdList, the same
     * name selectCertificationSuccess and selectCertificationList use.
     */
    List<CusCertificationInfoSubjectDTO> findByCustomerList(@Param("cusCustomerIdList") List<Long> collect);

    List<CusCertificationInfoSubjectDTO> findBySubjectId(@Param("customerSubjectId") Long customerSubjectId, @Param("customerId") Long customerId);
}
