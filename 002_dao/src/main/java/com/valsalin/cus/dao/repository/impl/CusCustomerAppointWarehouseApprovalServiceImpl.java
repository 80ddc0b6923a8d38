/*
 * Manages the warehouse rows attached to a customer approval, keyed by cusCustomerApprovalId. Two
 * lookups take one approval id or several. A pruning delete keeps only the rows whose ids the
 * caller still holds. Everything runs through ServiceImpl's list and remove with lambda wrappers.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerAppointWarehouseApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerAppointWarehouseApprovalService;
import com.valsalin.cus.model.entity.customer.CusCustomerAppointWarehouseApproval;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户指定仓库审批 服务实现类
 * </p>
 */
@Service
public class CusCustomerAppointWarehouseApprovalServiceImpl extends ServiceImpl<CusCustomerAppointWarehouseApprovalMapper, CusCustomerAppointWarehouseApproval> implements CusCustomerAppointWarehouseApprovalService {

    @Override
    public List<CusCustomerAppointWarehouseApproval> queryAppointWarehouseByApprovalId(Long approvalId) {
        LambdaQueryWrapper<CusCustomerAppointWarehouseApproval> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerAppointWarehouseApproval::getCusCustomerApprovalId, approvalId);
        return this.list(wrapper);
    }

    @Override
    public void removeByCustomerApprovalId(Long customerApprovalId, List<CusCustomerAppointWarehouseApproval> appointWarehouseApprovalList) {
        LambdaQueryWrapper<CusCustomerAppointWarehouseApproval> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerAppointWarehouseApproval::getCusCustomerApprovalId, customerApprovalId);
        // Ids from the kept list, skipping null ids of unsaved entries, are excluded with NOT IN.
        // Example: approval 5 with rows 1, 2 and 3 and a list holding ids 2 and null removes rows
        // 1 and 3. An empty list, or one whose ids are all null, adds no NOT IN, so every row of
        // the approval is removed.
        if (CollUtil.isNotEmpty(appointWarehouseApprovalList)) {
            //过滤出要保留的
            List<Long> ids = appointWarehouseApprovalList.stream().map(BaseDo::getId).filter(Objects::nonNull).collect(Collectors.toList());
            wrapper.notIn(CollUtil.isNotEmpty(ids), BaseDo::getId, ids);
        }
        this.remove(wrapper);
    }

    @Override
    public List<CusCustomerAppointWarehouseApproval> queryAppointWarehouseByApprovalIds(List<Long> customerApprovalIds) {
        LambdaQueryWrapper<CusCustomerAppointWarehouseApproval> wrapper = new LambdaQueryWrapper<>();
        // The approval ids go straight into IN; each returned row belongs to one of them.
        wrapper.in(CusCustomerAppointWarehouseApproval::getCusCustomerApprovalId, customerApprovalIds);
        return this.list(wrapper);
    }
}
