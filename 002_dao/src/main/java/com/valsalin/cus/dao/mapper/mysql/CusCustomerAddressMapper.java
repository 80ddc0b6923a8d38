/*
 * Mapper for CusCustomerAddress rows that adds uniqueness checks, a department-wide lookup and
 * physical deletes. checkAddressUnique and checkPhoneUnique take the same scope parameters,
 * mdmDepartmentId, customerId and approvalId, and both return CustomerAddressUniqueCheckResultDTO
 * lists.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.AddressLatLngDTO;
import com.valsalin.cus.model.dto.customer.CustomerAddressUniqueCheckResultDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddress;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 经销商收货地址表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerAddressMapper extends BaseMapper<CusCustomerAddress> {

    /**
     * The coordinate list is bound as locations, and the department, customer and approval ids
     * each travel as their own named parameter beside it.
     */
    List<CustomerAddressUniqueCheckResultDTO> checkAddressUnique(@Param("locations") List<AddressLatLngDTO> address,
                                                                 @Param("mdmDepartmentId") Long mdmDepartmentId,
                                                                 @Param("customerId") Long customerId,
                                                                 @Param("approvalId") Long approvalId);

    /**
     * The list is named address in Java but bound as phones, and phones is the only name the
     * statement can use for it.
     */
    List<CustomerAddressUniqueCheckResultDTO> checkPhoneUnique(@Param("phones") List<String> address,
                                                               @Param("mdmDepartmentId") Long mdmDepartmentId,
                                                               @Param("customerId") Long customerId, @Param("approvalId") Long approvalId);


    /**
     * 根据部门 ID 获取客户地址信息，排除指定的客户ID
     */
    List<CusCustomerAddress> queryAddressByDepartmentId(@Param("notInCustomerIds") Set<Long> notInCustomerIds, @Param("mdmDepartmentId") Long mdmDepartmentId);

    /**
     * Takes row ids bound as removeIds. The method returns void, so the caller gets no
     * affected-row count back.
     */
    void physicalDeleteByIds(@Param("removeIds") List<Long> removeIds);

    /**
     * Counterpart keyed by a Set of customer ids bound as cusIds. It is also void, so no row count
     * comes back.
     */
    void physicalDeleteByCusIds(@Param("cusIds") Set<Long> cusIds);
}
