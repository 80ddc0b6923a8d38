/*
 * Reads and deletes store-change approval rows with MyBatis-Plus lambda wrappers, and passes the
 * status lookup for sub-table ids to the mapper. The id column is named through the
 * CusCustomerStore getter, which only compiles because the approval entity is a subtype of
 * CusCustomerStore.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerStoreApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerStoreApprovalService;
import com.valsalin.cus.model.dto.customer.approval.CustomerSubTableApprovalStatusDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerStoreApproval;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CusCustomerStoreApprovalServiceImpl extends ServiceImpl<CusCustomerStoreApprovalMapper, CusCustomerStoreApproval> implements CusCustomerStoreApprovalService {

    /**
     * 获取与id关联的 客户档案变更的门店
     *
     * @param cusApprovalIds
     * @param isResubmit     是否重新提交
     * @param isDelete       1删除,0未删除
     * @return
     */
    @Override
    public List<CusCustomerStoreApproval> listByCustomerApprovalIds(List<Long> cusApprovalIds, Integer isResubmit, Integer isDelete) {
        // The given approval ids are matched against the column behind getCusCustomerId. A null
        // isResubmit or isDelete skips that filter, so both resubmitted and deleted rows can be
        // returned.
        return list(new QueryWrapper<CusCustomerStoreApproval>().lambda()
                .in(CusCustomerStore::getCusCustomerId, cusApprovalIds)
                .eq(ObjectUtils.isNotNull(isResubmit), CusCustomerStoreApproval::getIsResubmit, isResubmit)
                .eq(ObjectUtils.isNotNull(isDelete), CusCustomerStoreApproval::getIsDelete, isDelete));
    }

    /**
     * 查询该客户的门店变更记录
     *
     * @param cusCustomerId
     * @return
     */
    @Override
    public List<CusCustomerStoreApproval> listByCustomerApprovalId(Long cusCustomerId) {
        // Filters only on that one id, so rows of any resubmit or delete state are returned.
        return list(new QueryWrapper<CusCustomerStoreApproval>().lambda()
                .eq(CusCustomerStore::getCusCustomerId, cusCustomerId));
    }

    /**
     * 根据客户审批ids批量删除门店
     *
     * @param cusApprovalIds 客户审批ids
     */
    @Override
    public void removeByCusApprovalIds(List<Long> cusApprovalIds) {
        // Deletes every approval store row whose customer id column holds one of the given ids.
        remove(new LambdaQueryWrapper<CusCustomerStoreApproval>()
                .in(CusCustomerStore::getCusCustomerId, cusApprovalIds));
    }

    @Override
    public List<CustomerSubTableApprovalStatusDTO> queryApprovalStatusBySubTableIds(List<Long> ids){
        // Returns one approval status entry for each sub-table id that the mapper query resolves.
        return baseMapper.queryApprovalStatusBySubTableIds(ids);
    }
}
