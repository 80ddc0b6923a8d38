/*
 * Mapper for sender-address approval entities that inherits BaseMapper CRUD.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CusCustomerAddressSenderApprovalMapper extends BaseMapper<CusCustomerAddressSenderApproval> {

    /**
     * Has the same name and DTO as CusCustomerAddressSenderMapper.queryByCusCustomerByParams, but
     * it lives in this interface's namespace, so the two resolve to separate statements.
     */
    List<CusCustomerAddressSender> queryByCusCustomerByParams(@Param("dto") CustomerAddressSenderDTO dto);
}
