/*
 * Lists and deletes contact-approval rows. Every query filters on the cusCustomerId column of the
 * contact-approval entity, whether the argument is called an approval id or a customer id.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerContactApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerContactApprovalService;
import com.valsalin.cus.model.entity.customer.CusCustomerContactApproval;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户联系人审批 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerContactApprovalServiceImpl extends ServiceImpl<CusCustomerContactApprovalMapper, CusCustomerContactApproval> implements CusCustomerContactApprovalService {

    /**
     * The id given is matched against cusCustomerId; the batch variant below does the same with IN
     * over a list of ids.
     */
    @Override
    public List<CusCustomerContactApproval> listByCustomerApprovalId(Long id) {
        return list(new QueryWrapper<CusCustomerContactApproval>().lambda()
                .eq(CusCustomerContactApproval::getCusCustomerId, id));
    }

    @Override
    public List<CusCustomerContactApproval> listByCustomerApprovalIds(List<Long> ids){
        return list(new QueryWrapper<CusCustomerContactApproval>().lambda()
                .in(CusCustomerContactApproval::getCusCustomerId, ids));
    }

    /**
     * A null or empty list skips the delete entirely, so remove is never called with an empty IN
     * condition.
     */
    @Override
    public void removeByCusApprovalIds(List<Long> customerIdList) {
        if(CollUtil.isNotEmpty(customerIdList)){
            remove(new QueryWrapper<CusCustomerContactApproval>().lambda()
                    .in(CusCustomerContactApproval::getCusCustomerId, customerIdList));
        }
    }
}
