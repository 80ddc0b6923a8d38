/*
 * Queries customer return detail rows. One lookup passes purpose types to a mapper query; the
 * other collects a customer's return record ids into one comma-joined string.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerReturnDetailMapper;
import com.valsalin.cus.dao.repository.CusCustomerReturnDetailService;
import com.valsalin.cus.model.entity.customer.CusCustomerReturnDetail;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * CusCustomerReturnDetail 服务实现类
 * </p>
 */
@Service
public class CusCustomerReturnDetailServiceImpl extends ServiceImpl<CusCustomerReturnDetailMapper, CusCustomerReturnDetail> implements CusCustomerReturnDetailService {

    /**
     * 根据退货目的查询
     */
    @Override
    public List<Long> selectByPurposeType(List<String> purposeTypeList) {
        return baseMapper.selectByPurposeType(purposeTypeList);
    }

    @Override
    public String selectRecordIdsByCustomerIds(Long customerId) {
        // Selects a single aggregated column. For a customer whose detail rows point at return
        // records 11, 12 and 12, MySQL's GROUP_CONCAT yields "11,12,12", because no DISTINCT is
        // used. getObj reads the first column of the first row and turns it into a String.
        QueryWrapper<CusCustomerReturnDetail> wrapper = new QueryWrapper<>();
        wrapper.select("GROUP_CONCAT(cus_customer_return_id)");
        wrapper.eq("customer_id", customerId);
        return this.getObj(wrapper, String::valueOf);
    }
}
