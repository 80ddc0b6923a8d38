package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 客户联系人审批表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerContactApprovalMapper extends BaseMapper<CusCustomerContactApproval> {

}
