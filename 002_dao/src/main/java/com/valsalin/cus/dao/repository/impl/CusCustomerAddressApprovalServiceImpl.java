/*
 * Reads and deletes customer address approval rows, which are tied to their parent through the
 * customer-id column. Single-parent and multi-parent lookups use MyBatis-Plus wrappers, and the
 * multi-parent lookup adds optional resubmit and delete flag filters. The approval-status query
 * goes to a custom mapper method.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerAddressApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressApprovalService;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressApproval;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CusCustomerAddressApprovalServiceImpl extends ServiceImpl<CusCustomerAddressApprovalMapper, CusCustomerAddressApproval> implements CusCustomerAddressApprovalService {

    @Override
    public List<CusCustomerAddressApproval> listByCustomerApprovalId(Long id) {
        // Matches rows whose customer-id column equals the given id.
        return list(Wrappers.<CusCustomerAddressApproval>lambdaQuery().eq(CusCustomerAddressApproval::getCusCustomerId, id));
    }

    /**
     * 根据父ID查询子表信息
     *
     * @param ids         父ID列表
     * @param isResubmit  是否重新提交，为空时不过滤
     * @param isDelete    是否删除，为空时不过滤
     * @return 子表信息列表
     */
    @Override
    public List<CusCustomerAddressApproval> listByCustomerApprovalIds(List<Long> ids, Integer isResubmit, Integer isDelete) {
        // Each flag adds its condition only when it is non-null; for example, isResubmit null and
        // isDelete 0 gives customer id IN ids AND is-delete = 0, with no resubmit condition.
        return list(Wrappers.<CusCustomerAddressApproval>lambdaQuery().in(CusCustomerAddressApproval::getCusCustomerId, ids)
                .eq(ObjectUtils.isNotNull(isResubmit), CusCustomerAddressApproval::getIsResubmit, isResubmit)
                .eq(ObjectUtils.isNotNull(isDelete), CusCustomerAddressApproval::getIsDelete, isDelete));
    }

    @Override
    public void removeByCusApprovalIds(List<Long> customerIdList) {
        // An empty or null list returns without issuing any delete.
        if (CollUtil.isNotEmpty(customerIdList)) {
            remove(Wrappers.<CusCustomerAddressApproval>lambdaQuery().in(CusCustomerAddressApproval::getCusCustomerId, customerIdList));
        }
    }

    @Override
    public List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(List<Long> subTableIds) {
        // Delegates to the mapper with the sub-table ids.
        return baseMapper.queryApprovalStatusBySubTableIds(subTableIds);
    }
}
