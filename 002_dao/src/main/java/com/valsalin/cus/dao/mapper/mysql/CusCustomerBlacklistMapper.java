/*
 * Mapper for the customer blacklist with a paged query and its matching count. Both methods carry
 * the framework's DataPermissionAnon annotation with identical settings, and both take the filter
 * as dto.
 */
package com.valsalin.cus.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.customer.CusCustomerBlacklistPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerBlacklist;
import com.valsalin.cus.vo.CusCustomerBlacklistVO;
import com.valsalin.cus.vo.CustomerBlacklistCountVO;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客户黑名单信息表 Mapper 接口
 * </p>
 *
 */
public interface CusCustomerBlacklistMapper extends BaseMapper<CusCustomerBlacklist> {
    /**
     * The annotation pairs table cus_customer_blacklist with alias cb, names the permission code
     * mdm_cause_dept_child, and turns on salesman filtering against column mdm_salesman_id.
     */
    @DataPermissionAnon(tableAliasName = "cus_customer_blacklist=cb", dataPermissionCode = "mdm_cause_dept_child", isSalesManPermission = true, salesManColumn = "mdm_salesman_id")
    Page<CusCustomerBlacklistVO> queryCustomerBlacklistPage(Page<CusCustomerBlacklistVO> page, @Param("dto") CusCustomerBlacklistPageDTO customerBlacklistPageDTO);

    /**
     * Carries the same annotation values as the page query. Keep the two identical, or the counts
     * will describe different rows from the ones the page lists.
     */
    @DataPermissionAnon(tableAliasName = "cus_customer_blacklist=cb", dataPermissionCode = "mdm_cause_dept_child", isSalesManPermission = true, salesManColumn = "mdm_salesman_id")
    CustomerBlacklistCountVO queryCustomerBlacklistCount(@Param("dto") CusCustomerBlacklistPageDTO customerBlacklistPageDTO);
}
