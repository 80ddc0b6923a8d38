/*
 * Searches customer salesman history rows with a filter built from a CustomerSalesmanDTO. Each
 * condition is added only when its DTO field is present: non-null, a non-empty collection or a
 * non-blank string. All added conditions are joined with AND, so DTO fields left empty do not
 * narrow the result.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerSalesmanHistoryMapper;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanHistoryService;
import com.valsalin.cus.model.dto.customer.CustomerSalesmanDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanHistory;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class CusCustomerSalesmanHistoryServiceImpl extends ServiceImpl<CusCustomerSalesmanHistoryMapper, CusCustomerSalesmanHistory> implements CusCustomerSalesmanHistoryService {

    @Override
    public List<CusCustomerSalesmanHistory> queryCustomerSalesmanByParam(CustomerSalesmanDTO dto) {

        // With every DTO field empty the wrapper stays empty, so nothing from the DTO narrows the
        // list. Conditions on the same column also combine with AND: cusCustomerId 5 with
        // customerIdList [5, 6] gives cus_customer_id = 5 AND cus_customer_id IN (5, 6), so only
        // customer 5 matches. Likewise, the three salesman filters, or approvalStatus together
        // with approvalStatusList, narrow each other rather than widen. psBrandName uses LIKE,
        // which MyBatis-Plus wraps in % on both sides, so "ab" finds any brand name containing ab.
        return this.list(new QueryWrapper<CusCustomerSalesmanHistory>().lambda()
                .eq(ObjectUtil.isNotNull(dto.getCusCustomerId()), CusCustomerSalesmanHistory::getCusCustomerId, dto.getCusCustomerId())
                .in(CollUtil.isNotEmpty(dto.getCustomerIdList()), CusCustomerSalesmanHistory::getCusCustomerId, dto.getCustomerIdList())
                .eq(ObjectUtil.isNotNull(dto.getMdmSalesmanId()), CusCustomerSalesmanHistory::getMdmSalesmanId, dto.getMdmSalesmanId())
                .in(CollUtil.isNotEmpty(dto.getSalesmanIds()), CusCustomerSalesmanHistory::getMdmSalesmanId, dto.getSalesmanIds())
                .in(CollUtil.isNotEmpty(dto.getSalesmanIdList()), CusCustomerSalesmanHistory::getMdmSalesmanId, dto.getSalesmanIdList())
                .in(CollUtil.isNotEmpty(dto.getPsBrandIds()), CusCustomerSalesmanHistory::getPsBrandId, dto.getPsBrandIds())
                .like(org.apache.commons.lang3.StringUtils.isNotBlank(dto.getPsBrandName()), CusCustomerSalesmanHistory::getPsBrandName, dto.getPsBrandName())
                .eq(StringUtils.isNotBlank(dto.getType()), CusCustomerSalesmanHistory::getType, dto.getType())
                .eq(StringUtils.isNotBlank(dto.getApprovalStatus()), CusCustomerSalesmanHistory::getApprovalStatus, dto.getApprovalStatus())
                .in(CollUtil.isNotEmpty(dto.getApprovalStatusList()), CusCustomerSalesmanHistory::getApprovalStatus, dto.getApprovalStatusList())
                .eq(StringUtils.isNotBlank(dto.getActivateStatus()), CusCustomerSalesmanHistory::getActivateStatus, dto.getActivateStatus())
                .in(CollUtil.isNotEmpty(dto.getActivateStatusList()), CusCustomerSalesmanHistory::getActivateStatus, dto.getActivateStatusList())
                .eq(StringUtils.isNotBlank(dto.getMdmSalesmanStatus()), CusCustomerSalesmanHistory::getMdmSalesmanStatus, dto.getMdmSalesmanStatus())
                .eq(StringUtils.isNotBlank(dto.getPsBrandStatus()), CusCustomerSalesmanHistory::getPsBrandStatus, dto.getPsBrandStatus()));

    }
}
