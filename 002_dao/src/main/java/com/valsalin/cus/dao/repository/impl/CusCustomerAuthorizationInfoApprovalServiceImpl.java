/*
 * Manages authorization-info rows attached to a customer approval, keyed by the
 * cusCustomerApprovalId column, through MyBatis-Plus lambda wrappers. It lists the rows for one
 * approval id or for several in one query. It also deletes an approval's rows except those the
 * caller passes in, so the passed list becomes the stored set.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerAuthorizationInfoApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerAuthorizationInfoApprovalService;
import com.valsalin.cus.model.entity.customer.CusCustomerAuthorizationInfoApproval;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 客户授权信息审批 服务实现类
 *
 */
@Service
public class CusCustomerAuthorizationInfoApprovalServiceImpl extends ServiceImpl<CusCustomerAuthorizationInfoApprovalMapper, CusCustomerAuthorizationInfoApproval> implements CusCustomerAuthorizationInfoApprovalService {


    /**
     * Removes the approval's rows whose ids are not in authorizationInfoList. A null or empty
     * list, or one whose ids are all null, adds no NOT IN clause, so every row of that approval is
     * deleted.
     */
    @Override
    public void removeByCustomerApprovalId(Long customerApprovalId, List<CusCustomerAuthorizationInfoApproval> authorizationInfoList) {
        LambdaQueryWrapper<CusCustomerAuthorizationInfoApproval> wrapper = new LambdaQueryWrapper<>();
        if (CollUtil.isNotEmpty(authorizationInfoList)) {
            List<Long> ids = authorizationInfoList.stream().map(BaseDo::getId).filter(Objects::nonNull).collect(Collectors.toList());
            wrapper.notIn(CollUtil.isNotEmpty(ids), CusCustomerAuthorizationInfoApproval::getId, ids);
        }
        // The approval-id filter is chained onto the same wrapper just before removal. The
        // conditions join with AND, so adding it after the NOT IN clause gives the same result.
        remove(wrapper.eq(CusCustomerAuthorizationInfoApproval::getCusCustomerApprovalId,customerApprovalId));
    }

    @Override
    public List<CusCustomerAuthorizationInfoApproval> selectAuthorizationInfoApprovalByCustomerId(Long customerApprovalId) {
        LambdaQueryWrapper<CusCustomerAuthorizationInfoApproval> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(CusCustomerAuthorizationInfoApproval::getCusCustomerApprovalId,customerApprovalId);
        return list(wrapper);
    }

    /**
     * Batch form of the lookup above: one IN query over all given approval ids instead of one
     * query per id.
     */
    @Override
    public List<CusCustomerAuthorizationInfoApproval> queryByApprovalIds(List<Long> customerApprovalIds) {
        LambdaQueryWrapper<CusCustomerAuthorizationInfoApproval> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(CusCustomerAuthorizationInfoApproval::getCusCustomerApprovalId,customerApprovalIds);
        return list(wrapper);
    }
}
