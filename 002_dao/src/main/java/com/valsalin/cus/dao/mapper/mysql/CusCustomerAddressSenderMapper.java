/*
 * Mapper for dealer shipping-sender addresses, registered through @Mapper, with one filtered query
 * added to BaseMapper CRUD.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.CustomerAddressSenderDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSender;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 经销商发货地址表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerAddressSenderMapper extends BaseMapper<CusCustomerAddressSender> {

    /**
     * The filter is bound as dto, so the statement reads it as dto.field. The statement id belongs
     * to this interface, apart from the approval mapper's method with the same name.
     */
    List<CusCustomerAddressSender> queryByCusCustomerByParams(@Param("dto") CustomerAddressSenderDTO dto);
}
