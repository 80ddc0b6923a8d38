/*
 * Looks up extend-approval rows for one customer or for a list of customers, passing both lookups
 * to custom mapper queries.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerExtendApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerExtendApprovalService;
import com.valsalin.cus.model.entity.customer.CusCustomerExtendApproval;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户扩展信息审批表 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerExtendApprovalServiceImpl extends ServiceImpl<CusCustomerExtendApprovalMapper, CusCustomerExtendApproval> implements CusCustomerExtendApprovalService {


    /**
     * The single-customer form returns one entity; the list form below fetches rows for all given
     * ids in one mapper call.
     */
    @Override
    public CusCustomerExtendApproval selectCustomerExtendApprovalByCustomerId(Long customerId) {
        return getBaseMapper().selectCustomerExtendApprovalByCustomerId(customerId);
    }

    @Override
    public List<CusCustomerExtendApproval> selectCustomerExtendApprovalByCustomerIdList(List<Long> customerIdList) {
        return getBaseMapper().selectCustomerExtendApprovalByCustomerIdList(customerIdList);
    }
}
