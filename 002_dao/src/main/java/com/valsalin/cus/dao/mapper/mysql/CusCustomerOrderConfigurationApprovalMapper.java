/*
 * Mapper for customer order-configuration approval entities that adds a batch lookup by approval
 * id to BaseMapper CRUD.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfigurationApproval;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户订货配置审批表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerOrderConfigurationApprovalMapper extends BaseMapper<CusCustomerOrderConfigurationApproval> {



    /**
     * Takes approval ids bound as approvalIds and fetches the matching approval entities in one
     * call instead of one query per id.
     */
    List<CusCustomerOrderConfigurationApproval> listByCustomerApprovalIds(@Param("approvalIds") List<Long> approvalIds);
}
