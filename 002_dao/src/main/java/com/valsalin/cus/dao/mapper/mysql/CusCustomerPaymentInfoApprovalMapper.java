/*
 * Gives MyBatis-Plus CRUD over payment-info approval records and one batch lookup of approval
 * status by sub-table id.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface CusCustomerPaymentInfoApprovalMapper extends BaseMapper<CusCustomerPaymentInfoApproval> {

	/**
	 * The id list is bound as subTableIds. Its name and result type match the store approval
	 * mapper's status lookup.
	 */
	List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(@Param("subTableIds") List<Long> subTableIds);
}
