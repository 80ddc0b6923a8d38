/*
 * Maintains company certification rows and keeps the owning customer's certification fields in
 * step with them. Voiding deletes the company and person certification rows for a customer, then
 * rewrites the customer. Certifying saves the company row and optionally updates the customer in
 * one transaction. Reads take the newest audited row matching a filter DTO.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCertificationCompanyMapper;
import com.valsalin.cus.dao.repository.CusCertificationCompanyService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CertificationCompanyDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationCompany;
import com.valsalin.cus.model.entity.customer.CusCustomer;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 企业认证信息
 * </p>
 *
 */
@Service
public class CusCertificationCompanyServiceImpl extends ServiceImpl<CusCertificationCompanyMapper, CusCertificationCompany> implements CusCertificationCompanyService {


    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;
    @Autowired
    private CusCertificationPersonServiceImpl cusCertificationPersonService;

    /**
     * The order is company rows, then person rows, then the customer update. The DTO is copied
     * onto the caller's update entity before the write, so its values overwrite what the caller
     * set.
     */
    @Override
    public void nullifyCertification(CustomerDTO customerDTO, CusCustomer update) {
        // 操作作废的时候，直接把客户的认证关联信息删除
        removeByCustomerId(customerDTO.getId());

        // 删除个人认证信息
        cusCertificationPersonService.removeByCustomerId(customerDTO.getId());

        BeanConvertUtil.copyProperties(customerDTO, update);
        // The update wrapper sets certification stage to null explicitly. An entity-based update
        // skips null fields under MyBatis-Plus's default strategy, so without this the old stage
        // would survive.
        customerRepositoryService.update(update, Wrappers.<CusCustomer>lambdaUpdate()
                .set(CusCustomer::getCertificationStage, null)
                .set(CusCustomer::getAuthenticationStatus, update.getAuthenticationStatus())
                .eq(CusCustomer::getId, update.getId()));
    }

    @Override
    public void removeByCustomerId(Long id) {
        remove(new QueryWrapper<CusCertificationCompany>().lambda().eq(CusCertificationCompany::getCusCustomerId, id));
    }

    /**
     * Rollback covers any Exception, so a failed customer update also undoes the company save.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void certificationCompany(CusCertificationCompany cusCertificationCompany, CusCustomer update) {
        saveOrUpdate(cusCertificationCompany);
        // A null update means only the certification row changes.
        if (ObjectUtil.isNotNull(update)) {
            customerRepositoryService.updateById(update);
        }

    }

    @Override
    public CusCertificationCompany queryCertificationCompany(CertificationCompanyDTO certificationCompanyDTO) {
        CusCertificationCompany cusCertificationCompany = new CusCertificationCompany();
        BeanConvertUtil.copyProperties(certificationCompanyDTO, cusCertificationCompany);
        // lambdaQuery(entity) turns the entity's non-null fields into equality conditions. getOne
        // with false returns the first row instead of throwing when several match, and the
        // descending auditor-time order makes that the latest audit.
        return getOne(Wrappers.lambdaQuery(cusCertificationCompany).orderByDesc(CusCertificationCompany::getAuditorTime), false);
    }

    @Override
    public List<CusCertificationCompany> selectCompanyList() {
        return baseMapper.selectCompanyList();
    }
}
