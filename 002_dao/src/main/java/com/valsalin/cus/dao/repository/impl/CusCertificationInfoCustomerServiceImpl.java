/*
 * Exposes the certification-to-customer link table through the MyBatis-Plus generic service.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCertificationInfoCustomerMapper;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 主体认证客户关联表
 * </p>
 *
 */
@Service
public class CusCertificationInfoCustomerServiceImpl extends ServiceImpl<CusCertificationInfoCustomerMapper, CusCertificationInfoCustomer> implements CusCertificationInfoCustomerService {

    /**
     * Passes the certification id and the query DTO straight to a custom mapper statement, which
     * does all the filtering.
     */
    @Override
    public List<CusCertificationInfoCustomer> querySubjectCertificationBySubjectId(Long certificationInfoId, CustomerQueryInfoDTO dto) {
        return baseMapper.querySubjectCertificationBySubjectId(certificationInfoId, dto);
    }
}
