/*
 * Serves customer subject data. Most reads pass their arguments straight to custom SQL on the
 * inherited baseMapper, and one paged query builds its Page from the query DTO. Writes that span
 * tables go through the injected contract, certification and customer services inside Spring
 * transactions, so the changes to subjects, contracts, certifications and customers commit or roll
 * back together. One update resets a subject's cancellation fields through an explicit update
 * wrapper.
 */
package com.valsalin.cus.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCustomerSubjectMapper;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.certification.CertificationInfoSubjectDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectInfoDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectPageDTO;
import com.valsalin.cus.model.dto.customer.certification.SubjectCusCustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户账套 服务实现类
 * </p>
 *
 */
@Service
public class CusCustomerSubjectServiceImpl extends ServiceImpl<CusCustomerSubjectMapper, CusCustomerSubject> implements CusCustomerSubjectService {

    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;

    @Autowired
    private CusCustomerSubjectContractService cusCustomerSubjectContractService;

    @Autowired
    private CusCustomerSubjectCertificationService cusCustomerSubjectCertificationService;

    @Override
    public List<CusCustomerSubjectInfoDTO> selectCertificationList(Long customerSubjectId, String status) {
        return baseMapper.selectCertificationList(customerSubjectId, status);
    }

    @Override
    public Page<CusCustomerSubjectPageDTO> selectSubjectPage(CusCertificationInfoQueryDTO dto) {
        // The page is built from the DTO's page number and size and passed with the DTO to the
        // mapper, which fills it with page DTO rows. For example, pageNum 2 and pageSize 10 asks
        // for rows 11 to 20.
        Page<CusCertificationInfoQueryDTO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        return baseMapper.selectSubjectPage(page, dto);
    }

    @Override
    public TableCountDTO selectTableCount(CusCertificationInfoQueryDTO dto) {
        return baseMapper.selectTableCount(dto);
    }

    @Override
    public List<Long> findCusCustomer(Long customerSubjectId, String type) {
        return baseMapper.findCusCustomer(customerSubjectId, type);
    }

    /**
     * The contract is updated by id before the customers are batch-updated by id. Under the
     * default Spring rule, an unchecked exception from either step rolls back both.
     */
    @Override
    @Transactional
    public void updateCustomer(CusCustomerSubjectContract cusCustomerSubjectContract, List<CusCustomer> customerList) {
        //客户账套合同信息
        cusCustomerSubjectContractService.updateById(cusCustomerSubjectContract);
        //修改客户信息
        customerRepositoryService.updateBatchById(customerList);
    }

    @Override
    public List<CusCustomerSubject> getByCusCustomerId(Long cusCustomerId, Long cusCertificationInfoId) {
        return baseMapper.getByCusCustomerId(cusCustomerId, cusCertificationInfoId);
    }

    /**
     * Subjects are batch-inserted before their certifications in one transaction, so a failing
     * certification insert also removes the new subjects when the failure is an unchecked
     * exception.
     */
    @Override
    @Transactional
    public void saveBatchSubjectList(List<CusCustomerSubject> cusCustomerSubjectList, List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList) {
        this.saveBatch(cusCustomerSubjectList);
        cusCustomerSubjectCertificationService.saveBatch(cusCustomerSubjectCertificationList);
    }

    @Override
    public List<CusCustomerSubject> getByCusCustomerIdList(List<Long> customerIdList) {
        return baseMapper.getByCusCustomerIdList(customerIdList);
    }

    @Override
    public List<CertificationInfoSubjectDTO> findByCustomerId(List<Long> customerIdList) {
        return baseMapper.findByCustomerId(customerIdList);
    }

    @Override
    public List<SubjectCusCustomerDTO> findBySubjectId(List<Long> subjectIdList) {
        return baseMapper.findBySubjectId(subjectIdList);
    }

    @Override
    public List<CusCustomerSubject> selectCustomerRelationSubjectList(CusCertificationInfoQueryDTO dto) {
        return baseMapper.selectCustomerRelationSubjectList(dto);
    }

    @Override
    public void cleanCancelData(CusCustomerSubject cusCustomerSubject) {
        // An update wrapper is used because an explicit set writes NULL into the cancel time and
        // cancel user id. A plain updateById would skip null fields under MyBatis-Plus's default
        // field strategy.
        LambdaUpdateWrapper<CusCustomerSubject> wrapper = new LambdaUpdateWrapper<>();
        // Only the argument's id is read. The row's status becomes "1", the cancel reason and user
        // name become empty strings, and the other two cancel fields are set to null.
        wrapper.eq(BaseDo::getId, cusCustomerSubject.getId())
                .set(CusCustomerSubject::getStatus, "1")
                .set(CusCustomerSubject::getCancelReason, "")
                .set(CusCustomerSubject::getCancelTime, null)
                .set(CusCustomerSubject::getCancelUserId, null)
                .set(CusCustomerSubject::getCancelUserName, "");
        this.update(wrapper);
    }
}
