/*
 * Queries customer subject certification rows. One query builds a filter from optional id lists,
 * and the other lookups hand their parameters straight to custom mapper SQL on the inherited
 * baseMapper.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerSubjectCertificationMapper;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 客户账套认证信息 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerSubjectCertificationServiceImpl extends ServiceImpl<CusCustomerSubjectCertificationMapper, CusCustomerSubjectCertification> implements CusCustomerSubjectCertificationService {

    @Override
    public List<CusCustomerSubjectCertification> queryCusCustomerSubjectByParam(List<Long> cusCustomerSubjectIds, List<Long> cusCustomerIds) {
        // Each IN filter is applied only for a non-empty list. Two empty or null lists add no
        // condition and return every certification row, while one filled list filters on that
        // column alone.
        return list(new QueryWrapper<CusCustomerSubjectCertification>().lambda()
                .in(CollUtil.isNotEmpty(cusCustomerIds), CusCustomerSubjectCertification::getCusCustomerId, cusCustomerIds)
                .in(CollUtil.isNotEmpty(cusCustomerSubjectIds), CusCustomerSubjectCertification::getCusCustomerSubjectId, cusCustomerSubjectIds));
    }

    /**
     * This method and the three after it add no logic of their own. Their filtering, joins and
     * result shape live entirely in the mapper's SQL.
     */
    @Override
    public List<CusCustomerSubjectCertification> querySubjectCustomerByCustomer(Long customerId) {
        return baseMapper.querySubjectCustomerByCustomer(customerId);
    }

    @Override
    public List<CusCustomerSubjectCertification> querySubjectCertificationBySubjectId(Long subjectId) {
        return baseMapper.querySubjectCertificationBySubjectId(subjectId);
    }

    @Override
    public List<Long> selectCustomerIds(Long subjectId, Long customerId) {
        return baseMapper.selectCustomerIds(subjectId,customerId);
    }

    @Override
    public List<CusCustomerSubjectCertification> queryBySubjectIdAndCustomerId(Long subjectId, Long customerId) {
        return baseMapper.queryBySubjectIdAndCustomerId(subjectId,customerId);
    }
}
