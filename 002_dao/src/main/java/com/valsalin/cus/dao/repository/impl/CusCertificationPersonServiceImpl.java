/*
 * Stores and reads customers' personal certification records through MyBatis-Plus and keeps the
 * matching customer row in step. Plain lookups and deletes go straight to the mapper or to the
 * inherited service methods. The save and nullify methods write the certification table and then
 * the customer table inside one transaction. The two linking methods find the newest certification
 * by customer code, ordered by auditor time, and attach it to a customer id. They then copy its
 * document paths onto the caller's customer object before updating it, so that object is changed
 * in place.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCertificationPersonMapper;
import com.valsalin.cus.dao.repository.CusCertificationCompanyService;
import com.valsalin.cus.dao.repository.CusCertificationPersonService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CertificationPersonDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationCompany;
import com.valsalin.cus.model.entity.customer.CusCertificationPerson;
import com.valsalin.cus.model.entity.customer.CusCustomer;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CusCertificationPersonServiceImpl extends ServiceImpl<CusCertificationPersonMapper, CusCertificationPerson> implements CusCertificationPersonService {

    /**
     * Mapper used for the custom list queries; selectPersonList reaches the same mapper through
     * baseMapper instead.
     */
    @Autowired
    private CusCertificationPersonMapper cusCertificationPersonMapper;

    /**
     * Customer service used by the transactional save and nullify paths.
     */
    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;

    /**
     * The bean for this same service interface; updateCert and updateCertCompany read and update
     * certification rows through it rather than through this.
     */
    @Autowired
    private CusCertificationPersonService personService;

    /**
     * Company certification service, read and updated only by updateCertCompany.
     */
    @Autowired
    private CusCertificationCompanyService companyService;

    /**
     * Second customer service reference, used by the two linking methods to write the customer
     * row.
     */
    @Autowired
    CusCustomerRepositoryService cusCustomerRepositoryService;

    @Override
    public List<CusCertificationPerson> findAllCusCertificationPerson() {
        return cusCertificationPersonMapper.findAllCusCertificationPerson();
    }

    /**
     * 查询客户个人认证信息
     *
     * @param cusCertificationPerson 查询条件
     * @return 个人认证信息列表
     */
    @Override
    public List<CusCertificationPerson> findCusCertificationPersonByCondition(CusCertificationPerson cusCertificationPerson) {
        return cusCertificationPersonMapper.findCusCertificationPersonByCondition(cusCertificationPerson);
    }

    @Override
    public void removeByCustomerId(Long customerId) {
        // Deletes every certification row whose customer-id column equals the given id; a customer
        // with no rows leaves the table unchanged.
        remove(Wrappers.<CusCertificationPerson>lambdaQuery()
                .eq(CusCertificationPerson::getCusCustomerId, customerId));
    }

    /**
     * 关闭客户认证
     *
     * @param customerDTO 关闭认证入参
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void nullifyCertification(CustomerDTO customerDTO, CusCustomer cusCustomer) {
        // 删除 个人认证信息
        removeByCustomerId(customerDTO.getId());
        // 清除 客户表 认证数据
        customerRepositoryService.update(cusCustomer, Wrappers.<CusCustomer>lambdaUpdate()
                .set(CusCustomer::getCertificationStage, null)
                .set(CusCustomer::getAuthenticationStatus, cusCustomer.getAuthenticationStatus())
                .eq(CusCustomer::getId, cusCustomer.getId()));
    }

    /**
     * 保存客户个人认证信息
     *
     * @param certificationPerson 个人认证信息
     * @param customer 需要同步更新的客户，可为空
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void certificationPerson(CusCertificationPerson certificationPerson, CusCustomer customer) {

        // Inserts or updates depending on the record's id; the customer update follows in the same
        // transaction, so an exception in either rolls back both.
        saveOrUpdate(certificationPerson);
        // A null customer skips the customer update, so only the certification is written.
        if (ObjectUtil.isNotNull(customer)) {
            customerRepositoryService.updateById(customer);
        }

    }

    @Override
    public CusCertificationPerson queryCertificationPerson(CertificationPersonDTO certificationPersonDTO) {
        CusCertificationPerson certificationPerson = new CusCertificationPerson();
        // Copies the DTO's values onto an entity that then serves as the query template.
        BeanConvertUtil.copyProperties(certificationPersonDTO, certificationPerson);
        // The entity's set fields become equality conditions. Ordering by auditor time descending
        // and passing false to getOne returns the most recently audited match instead of throwing
        // when several rows match, and null when none do.
        certificationPerson = this.getOne(Wrappers.<CusCertificationPerson>lambdaQuery(certificationPerson).orderByDesc(CusCertificationPerson::getAuditorTime), false);
        return certificationPerson;
    }

    /**
     * 根据客户编码关联个人认证并修改客户认证数据
     *
     * @param cusCustomer 客户
     * @param customerId 客户ID
     */
    @Override
    public void updateCert(CusCustomer cusCustomer, Long customerId) {
        // Finds the latest-audited certification for the customer's code; false makes getOne
        // return the first of several rows rather than throw.
        CusCertificationPerson certificationPerson = personService.getOne(new QueryWrapper<CusCertificationPerson>().lambda()
                .eq(CusCertificationPerson::getCusCustomerCode, cusCustomer.getCustomerCode()).orderByDesc(CusCertificationPerson::getAuditorTime), false);
        // Without a matching certification neither table is touched.
        if (ObjectUtil.isNotNull(certificationPerson)) {
            certificationPerson.setCusCustomerId(customerId);
            personService.updateById(certificationPerson);
            //更新客户信息
            cusCustomer.setId(customerId);
            // Status 2 is set together with the ID card URLs, which are taken from the
            // certification's head-photo and background paths.
            cusCustomer.setAuthenticationStatus(2);
            cusCustomer.setIdCardFrontUrl(certificationPerson.getHeadPhotoPath());
            cusCustomer.setIdCardBackUrl(certificationPerson.getBackgroundIdCardPath());
            // cusCustomer is changed before this write, so the caller sees the new id, status and
            // URLs afterwards.
            cusCustomerRepositoryService.updateById(cusCustomer);

        }
    }

    /**
     * 根据客户编码关联个人认证和企业认证并修改客户认证数据
     *
     * @param cusCustomer 客户
     * @param customerId 客户ID
     */
    @Override
    public void updateCertCompany(CusCustomer cusCustomer, Long customerId) {
        //个人认证
        CusCertificationPerson certificationPerson = personService.getOne(new QueryWrapper<CusCertificationPerson>().lambda()
                .eq(CusCertificationPerson::getCusCustomerCode, cusCustomer.getCustomerCode()).orderByDesc(CusCertificationPerson::getAuditorTime), false);
        // Same linking as updateCert, but here the customer row is written before the
        // certification row.
        if (ObjectUtil.isNotNull(certificationPerson)) {
            certificationPerson.setCusCustomerId(customerId);
            cusCustomer.setId(customerId);
            cusCustomer.setAuthenticationStatus(2);
            cusCustomer.setIdCardFrontUrl(certificationPerson.getHeadPhotoPath());
            cusCustomer.setIdCardBackUrl(certificationPerson.getBackgroundIdCardPath());
            cusCustomerRepositoryService.updateById(cusCustomer);
            personService.updateById(certificationPerson);
        }
        //企业认证
        CusCertificationCompany certificationCompany = companyService.getOne(new QueryWrapper<CusCertificationCompany>().lambda()
                .eq(CusCertificationCompany::getCusCustomerCode, cusCustomer.getCustomerCode()).orderByDesc(CusCertificationCompany::getAuditorTime), false);
        // Runs whether or not a personal certification was found, using the same customer code.
        if (ObjectUtil.isNotNull(certificationCompany)) {
            certificationCompany.setCusCustomerId(customerId);
            companyService.updateById(certificationCompany);
            //客户信息
            cusCustomer.setId(customerId);
            cusCustomer.setAuthenticationStatus(2);
            // The business licence URL and credit code come from the company certification's
            // organization path and organization fields.
            cusCustomer.setBusinessLicenseUrl(certificationCompany.getOrganizationPath());
            cusCustomer.setUnifiedSocialCreditCode(certificationCompany.getOrganization());
            // When both certifications exist the customer is updated twice; this second write
            // carries the ID card URLs set earlier on the same object as well as the company
            // fields.
            cusCustomerRepositoryService.updateById(cusCustomer);
        }
    }


    @Override
    public List<CusCertificationPerson> selectPersonList() {
        // Delegates to the mapper's own list query.
        return baseMapper.selectPersonList();
    }
}
