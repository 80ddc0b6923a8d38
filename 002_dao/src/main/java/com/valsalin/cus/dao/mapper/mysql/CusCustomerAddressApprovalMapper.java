/*
 * Mapper for the customer address approval table. @Mapper lets MyBatis scanning register it, and
 * alongside BaseMapper CRUD it returns address rows and approval statuses for each sub-table.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.CustomerAddressDTO;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户地址审批表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerAddressApprovalMapper extends BaseMapper<CusCustomerAddressApproval> {

    /**
     * Returns CusCustomerAddress, the address entity, even though this mapper's own entity type is
     * CusCustomerAddressApproval. The filter is bound as dto.
     */
    List<CusCustomerAddress> queryByCusCustomerByParams(@Param("dto") CustomerAddressDTO dto);

    /**
     * The sub-table ids are bound as subTableIds, and the statement returns one
     * CustomerSubTableApprovalStatusDTO per result row.
     */
    List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(@Param("subTableIds") List<Long> subTableIds);
}
