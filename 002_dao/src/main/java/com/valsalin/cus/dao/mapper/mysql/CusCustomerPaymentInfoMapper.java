/*
 * Provides MyBatis-Plus CRUD over customer payment info plus a batch fetch by an id list.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户支付信息 Mapper 接口
 * </p>
 */
@Mapper
public interface CusCustomerPaymentInfoMapper extends BaseMapper<CusCustomerPaymentInfo> {

	/**
	 * The id list is bound to the statement under the name ids.
	 */
	List<CusCustomerPaymentInfo> listByPaymentIds(@Param("ids") List<Long> ids);
}
