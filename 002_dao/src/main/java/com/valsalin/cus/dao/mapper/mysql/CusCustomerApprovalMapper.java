/*
 * Mapper for the customer approval master table. The page and count queries take the same
 * CusCustomerApprovalPageDTO bound as dto, so the listing and its statistics share one filter.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalPageDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.vo.CustomerApprovalCountVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户审批主表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerApprovalMapper extends BaseMapper<CusCustomerApproval> {

    /**
     * The Page argument carries the page number and size for MyBatis-Plus pagination, and the
     * filter arrives separately as dto.
     */
    Page<CusCustomerApprovalDTO> queryCustomerApprovalPage(Page<CusCustomerApprovalDTO> page, @Param("dto") CusCustomerApprovalPageDTO dto);

    /**
     * Returns one CustomerApprovalCountVO built from the same dto the page query receives.
     */
    CustomerApprovalCountVO queryCustomerApprovalCount(@Param("dto") CusCustomerApprovalPageDTO dto);

    /**
     * Returns approval entities filtered by a CustomerQueryInfoDTO, the same DTO type that
     * CusCertificationInfoCustomerMapper also binds as dto.
     */
    List<CusCustomerApproval> queryCustomerSubjectList(@Param("dto") CustomerQueryInfoDTO dto);
}
