/*
 * Reads and removes sender-address approval rows keyed by their cusCustomerId column, using only
 * the list and remove methods inherited from MyBatis-Plus ServiceImpl with lambda wrappers.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerAddressSenderApprovalMapper;
import com.valsalin.cus.dao.repository.CusCustomerAddressSenderApprovalService;
import com.valsalin.cus.model.entity.customer.CusCustomerAddressSenderApproval;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户发件人地址审批 服务实现类
 * </p>
 */
@Service
public class CusCustomerAddressSenderApprovalServiceImpl extends ServiceImpl<CusCustomerAddressSenderApprovalMapper, CusCustomerAddressSenderApproval> implements CusCustomerAddressSenderApprovalService {

    @Override
    public List<CusCustomerAddressSenderApproval> listByCustomerApprovalId(Long id) {
        // The given id is matched against the cusCustomerId column; the next method does the same
        // for a list of ids with IN.
        return list(new QueryWrapper<CusCustomerAddressSenderApproval>().lambda().eq(CusCustomerAddressSenderApproval::getCusCustomerId, id));
    }

    @Override
    public List<CusCustomerAddressSenderApproval> listByCustomerApprovalIds(List<Long> ids) {
        return list(new QueryWrapper<CusCustomerAddressSenderApproval>().lambda().in(CusCustomerAddressSenderApproval::getCusCustomerId, ids));
    }

    @Override
    public void removeByCusApprovalIds( List<Long> customerIdList) {
        // Null or empty input removes nothing; otherwise every row whose cusCustomerId is in the
        // list goes through the inherited remove.
        if (CollUtil.isNotEmpty(customerIdList)) {
            remove(new QueryWrapper<CusCustomerAddressSenderApproval>().lambda()
                    .in(CusCustomerAddressSenderApproval::getCusCustomerId, customerIdList));
        }
    }


}
