/*
 * Reads one customer's extended record through a query defined on the mapper. It also inherits the
 * standard MyBatis-Plus single-table operations for that entity.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerExtendMapper;
import com.valsalin.cus.dao.repository.CusCustomerExtendService;
import com.valsalin.cus.model.entity.customer.CusCustomerExtend;

import org.springframework.stereotype.Service;

@Service
public class CusCustomerExtendServiceImpl extends ServiceImpl<CusCustomerExtendMapper, CusCustomerExtend> implements CusCustomerExtendService {


    @Override
    public CusCustomerExtend selectCustomerExtendByCustomerId(Long customerId) {
        return this.baseMapper.selectCustomerExtendByCustomerId(customerId);
    }
}
