/*
 * Reads CusCustomerExtendApproval rows by customer id through two inline @Select statements, one
 * for a single id and one for a list, alongside BaseMapper CRUD.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.cus.model.entity.customer.CusCustomerExtendApproval;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 客户扩展审批表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CusCustomerExtendApprovalMapper extends BaseMapper<CusCustomerExtendApproval> {

    /**
     * SELECT * maps every column onto the entity. Because the return type is a single object, no
     * match gives null, and more than one matching row makes MyBatis throw
     * TooManyResultsException.
     */
    @Select("SELECT * FROM cus_customer_extend_approval where cus_customer_id=#{customerId}")
    CusCustomerExtendApproval selectCustomerExtendApprovalByCustomerId(@Param("customerId") Long customerId);

    /**
     * The script's foreach expands the list into IN (?, ?), with one bound parameter per id; for
     * ids 7 and 9 it binds 7 and 9. An empty list leaves IN without a value list, which MySQL
     * rejects, so callers must pass at least one id.
     */
    @Select("<script>" +
            "   SELECT * FROM cus_customer_extend_approval   " +
            " WHERE cus_customer_id IN " +
            "   <foreach item='item' index='index' collection='customerIdList' open='(' separator=',' close=')'>" +
            "       #{item}" +
            "    </foreach>" +
            "</script>")
    List<CusCustomerExtendApproval> selectCustomerExtendApprovalByCustomerIdList(@Param("customerIdList") List<Long> customerIdList);
}
