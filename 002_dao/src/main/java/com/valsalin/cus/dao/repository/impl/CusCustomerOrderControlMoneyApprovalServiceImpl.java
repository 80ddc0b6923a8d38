/*
 * Data access for order control-money approval rows, all keyed by their customer approval id
 * through MyBatis-Plus lambda wrappers. One method deletes the rows of an approval that are absent
 * from a kept list. One lists the rows of a single approval, and one lists the rows of several
 * approvals at once.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerOrderControlMoneyApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerOrderControlMoneyApprovalService;
import com.valsalin.cus.model.entity.customer.CusCustomerOrderControlMoneyApproval;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 客户订单控货金额审批(CusCustomerOrderControlMoneyApproval)表服务实现
 *
 */
@Service
public class CusCustomerOrderControlMoneyApprovalServiceImpl extends ServiceImpl<CusCustomerOrderControlMoneyApprovalMapper, CusCustomerOrderControlMoneyApproval> implements CusCustomerOrderControlMoneyApprovalService {

    /**
     * Deletes every row of the approval whose id is not in the given list, and list entries with
     * no id yet are ignored. If the list is empty, null or holds only id-less rows, no notIn
     * condition is added, so all rows of the approval are deleted. Example: entries with ids 5 and
     * null keep only row 5.
     */
    @Override
    public void removeByCustomerApprovalId(Long customerApprovalId, List<CusCustomerOrderControlMoneyApproval> orderControlMoneyApprovalList) {

        LambdaQueryWrapper<CusCustomerOrderControlMoneyApproval> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerOrderControlMoneyApproval::getCusCustomerApprovalId, customerApprovalId);

        if (CollUtil.isNotEmpty(orderControlMoneyApprovalList)) {
            List<Long> ids = orderControlMoneyApprovalList.stream().map(BaseDo::getId).filter(Objects::nonNull).collect(Collectors.toList());
            wrapper.notIn(CollUtil.isNotEmpty(ids), BaseDo::getId, ids);
        }
        this.remove(wrapper);
    }

    @Override
    public List<CusCustomerOrderControlMoneyApproval> selectOrderControlMoneyApprovalByCustomerId(Long customerApprovalId) {

        LambdaQueryWrapper<CusCustomerOrderControlMoneyApproval> wrapper = new LambdaQueryWrapper<>();
        return this.list(wrapper.eq(CusCustomerOrderControlMoneyApproval::getCusCustomerApprovalId, customerApprovalId));
    }

    @Override
    public List<CusCustomerOrderControlMoneyApproval> queryOrderControlMoneyByApprovalIds(List<Long> customerApprovalIds) {

        LambdaQueryWrapper<CusCustomerOrderControlMoneyApproval> wrapper = new LambdaQueryWrapper<>();
        return this.list(wrapper.in(CusCustomerOrderControlMoneyApproval::getCusCustomerApprovalId, customerApprovalIds));
    }
}
