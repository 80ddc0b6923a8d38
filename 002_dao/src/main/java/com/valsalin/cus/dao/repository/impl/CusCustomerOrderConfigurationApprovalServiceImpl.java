/*
 * Stores and reads the order configuration rows attached to a customer approval, keyed by the
 * approval id. Readers fetch the rows for one approval or for a list of approvals, either through
 * a lambda wrapper or through a mapper query. The remove method deletes the rows of an approval
 * that are missing from a given list. This lets a caller keep rows that carry ids and drop the
 * rest.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerOrderConfigurationApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerOrderConfigurationApprovalService;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderConfigurationApproval;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class CusCustomerOrderConfigurationApprovalServiceImpl extends ServiceImpl<CusCustomerOrderConfigurationApprovalMapper, CusCustomerOrderConfigurationApproval> implements CusCustomerOrderConfigurationApprovalService {

    /**
     * For example, approval 7 with list ids 1, null and 3 deletes the rows of approval 7 whose id
     * is neither 1 nor 3. Null ids are dropped before the NOT IN is built. A null or empty list,
     * or a list whose items all lack ids, deletes every row of the approval.
     */
    @Override
    public void removeByCustomerApprovalId(Long customerApprovalId, List<CusCustomerOrderConfigurationApproval> configurationList) {
        LambdaQueryWrapper<CusCustomerOrderConfigurationApproval> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerOrderConfigurationApproval::getCusCustomerApprovalId, customerApprovalId);
        if (CollUtil.isNotEmpty(configurationList)) {
            List<Long> ids = configurationList.stream().map(CusCustomerOrderConfigurationApproval::getId).filter(Objects::nonNull).collect(Collectors.toList());
            wrapper.notIn(CollUtil.isNotEmpty(ids), CusCustomerOrderConfigurationApproval::getId, ids);
        }
        this.remove(wrapper);
    }

    @Override
    public List<CusCustomerOrderConfigurationApproval> selectOrderConfigurationApprovalByCustomerApprovalId(Long customerApprovalId) {
        LambdaQueryWrapper<CusCustomerOrderConfigurationApproval> wrapper = new LambdaQueryWrapper<>();
        return this.list(wrapper.eq(CusCustomerOrderConfigurationApproval::getCusCustomerApprovalId, customerApprovalId));
    }

    @Override
    public List<CusCustomerOrderConfigurationApproval> queryOrderConfigByApprovalIds(List<Long> customerApprovalIds) {
        LambdaQueryWrapper<CusCustomerOrderConfigurationApproval> wrapper = new LambdaQueryWrapper<>();
        // Builds an IN condition on the approval id, so rows for all listed approvals come back in
        // one query.
        return this.list(wrapper.in(CusCustomerOrderConfigurationApproval::getCusCustomerApprovalId, customerApprovalIds));
    }

    @Override
    public List<CusCustomerOrderConfigurationApproval> listByCustomerApprovalIds(List<Long> approvalIds) {
        // Delegates to the mapper's own query instead of building a wrapper as
        // queryOrderConfigByApprovalIds does.
        return this.baseMapper.listByCustomerApprovalIds(approvalIds);
    }
}
