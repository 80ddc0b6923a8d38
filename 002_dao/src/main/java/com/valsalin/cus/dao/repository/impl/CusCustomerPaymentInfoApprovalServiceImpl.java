/*
 * Data access for payment-info approval rows, selected and deleted through MyBatis-Plus lambda
 * wrappers, plus a status lookup passed straight to the mapper. Whatever the method names say,
 * every wrapper here compares the given ids against the cusCustomerId column.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerPaymentInfoApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoApprovalService;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfoApproval;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CusCustomerPaymentInfoApprovalServiceImpl extends ServiceImpl<CusCustomerPaymentInfoApprovalMapper, CusCustomerPaymentInfoApproval> implements CusCustomerPaymentInfoApprovalService {

    /**
     * Matches any of the given customer ids. The resubmit and delete flags are each added as an
     * equality test only when non-null, so passing null for both returns every row of those
     * customers.
     */
    @Override
    public List<CusCustomerPaymentInfoApproval> listByCustomerApprovalIds(List<Long> ids, Integer isResubmit, Integer isDelete) {
        return this.list(
                new QueryWrapper<CusCustomerPaymentInfoApproval>().lambda()
                        .in(CusCustomerPaymentInfoApproval::getCusCustomerId, ids)
                        .eq(ObjectUtils.isNotNull(isResubmit), CusCustomerPaymentInfoApproval::getIsResubmit, isResubmit)
                        .eq(ObjectUtils.isNotNull(isDelete), CusCustomerPaymentInfoApproval::getIsDelete, isDelete)
        );
    }

    @Override
    public List<CusCustomerPaymentInfoApproval> listByCustomerApprovalId(Long id) {
        // Single-id form with no flag filters: every row for that customer id is returned.
        return this.list(
                new QueryWrapper<CusCustomerPaymentInfoApproval>().lambda()
                        .eq(CusCustomerPaymentInfoApproval::getCusCustomerId, id)
        );
    }

    @Override
    public void removeByCusApprovalIds(List<Long> customerIdList) {
        // An empty or null list deletes nothing, and no query is issued.
        if (CollUtil.isNotEmpty(customerIdList)) {
            this.remove(new QueryWrapper<CusCustomerPaymentInfoApproval>().lambda().in(CusCustomerPaymentInfoApproval::getCusCustomerId, customerIdList));
        }
    }

    /**
     * 根据子表ID列表查询审核状态
     *
     * @param subTableIds 子表ID列表
     * @return List<CustomerSubTableApprovalStatusDTO>
     */
    @Override
    public List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(List<Long> subTableIds) {
        return baseMapper.queryApprovalStatusBySubTableIds(subTableIds);

    }
}
