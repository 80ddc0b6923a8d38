/*
 * Writes and reads subject certification data across four tables: certification info, its customer
 * links, customer subjects with their certification rows, and customers. The transactional write
 * methods save the info rows first and then the dependent rows, each step skipped when its input
 * is null or empty, so one failure rolls back all of them. Nullable date and cancel columns are
 * written through explicit update-wrapper sets so nulls reach the database. The read methods
 * delegate to custom statements on the info mapper.
 */
package com.valsalin.cus.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.cus.dao.mapper.mysql.CusCertificationInfoMapper;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.FindByCustomerDTO;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoResultDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoSubjectDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 主体认证信息
 * </p>
 *
 */
@Service
public class CusCertificationInfoServiceImpl extends ServiceImpl<CusCertificationInfoMapper, CusCertificationInfo> implements CusCertificationInfoService {

    /**
     * The injected services reach the link, subject, subject-certification and customer tables, so
     * one transaction can span them.
     */
    @Autowired
    private CusCertificationInfoCustomerService cusCertificationInfoCustomerService;
    @Autowired
    private CusCustomerSubjectService cusCustomerSubjectService;
    @Autowired
    private CusCustomerSubjectCertificationService cusCustomerSubjectCertificationService;
    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;


    /**
     * Both branches leave the link rows to the common batch step below.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertOrUpdate(Long customerId, CusCertificationInfo cusCertificationInfo, List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList) {
        // A non-null customerId only selects the update path; its value is never used in the
        // query.
        if (customerId != null) {
            // 证件有效期允许置空，需显式设置
            LambdaUpdateWrapper<CusCertificationInfo> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(BaseDo::getId, cusCertificationInfo.getId());
            // These explicit sets write the two ID-card dates even when they are null, which
            // clears them. The entity's other non-null fields are still applied by update(entity,
            // wrapper).
            updateWrapper.set(CusCertificationInfo::getIdCardExpiresDate, cusCertificationInfo.getIdCardExpiresDate());
            updateWrapper.set(CusCertificationInfo::getIdCardStartDate, cusCertificationInfo.getIdCardStartDate());
            this.update(cusCertificationInfo, updateWrapper);

        } else {
            // saveOrUpdate inserts when the id is absent or not found. Null fields are not
            // written, so dates cannot be cleared on this path.
            this.saveOrUpdate(cusCertificationInfo);
        }

        if (CollUtil.isNotEmpty(cusCertificationInfoCustomerList)) {
            cusCertificationInfoCustomerService.saveOrUpdateBatch(cusCertificationInfoCustomerList);
        }
    }

    @Override
    public List<Long> selectCertificationSuccess(List<Long> customerIdList, List<Long> cusCertificationInfoIdList) {
        return baseMapper.selectCertificationSuccess(customerIdList, cusCertificationInfoIdList);
    }


    /**
     * Runs in one transaction, so any failure undoes the info, link, subject and customer changes
     * together.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateInfo(List<CusCertificationInfo> cusCertificationInfoList, List<CusCertificationInfoCustomer> certificationInfoCustomers,
                           CusCustomerSubject cusCustomerSubject, List<CusCustomerSubjectCertification> cusCustomerSubjectCertification, List<CusCustomer> customerList) {
        // 更新认证信息
        this.saveOrUpdateBatch(cusCertificationInfoList);
        // 更新认证信息与客户的关联
        if (CollUtil.isNotEmpty(certificationInfoCustomers)) {
            cusCertificationInfoCustomerService.saveOrUpdateBatch(certificationInfoCustomers);
        }

        if (cusCustomerSubject != null) {
            // Reading the subject first picks the path: an existing row gets a wrapper update that
            // can null out the listed columns, and a missing one is inserted.
            CusCustomerSubject subject = cusCustomerSubjectService.getById(cusCustomerSubject.getId());
            if (subject != null) {
                LambdaUpdateWrapper<CusCustomerSubject> updateWrapper = new LambdaUpdateWrapper<>();
                updateWrapper.eq(BaseDo::getId, cusCustomerSubject.getId());
                updateWrapper.set(CusCustomerSubject::getIdCardExpiresDate, cusCustomerSubject.getIdCardExpiresDate());
                updateWrapper.set(CusCustomerSubject::getIdCardStartDate, cusCustomerSubject.getIdCardStartDate());
                // The cancel user and cancel time are forced into the update alongside the dates.
                // Passing nulls therefore clears a previous cancellation.
                updateWrapper.set(CusCustomerSubject::getCancelUserId, cusCustomerSubject.getCancelUserId());
                updateWrapper.set(CusCustomerSubject::getCancelTime, cusCustomerSubject.getCancelTime());
                updateWrapper.set(CusCustomerSubject::getCancelUserName, cusCustomerSubject.getCancelUserName());
                cusCustomerSubjectService.update(cusCustomerSubject, updateWrapper);
            } else {
                cusCustomerSubjectService.saveOrUpdate(cusCustomerSubject);
            }
        }

        if (CollUtil.isNotEmpty(cusCustomerSubjectCertification)) {
            cusCustomerSubjectCertificationService.saveOrUpdateBatch(cusCustomerSubjectCertification);
        }

        if (CollUtil.isNotEmpty(customerList)) {
            customerRepositoryService.updateBatchById(customerList);
        }

    }

    /**
     * Has no transaction annotation, unlike the five-argument overload. updateById writes only
     * non-null fields, so null values here leave their columns unchanged.
     */
    @Override
    public void updateInfo(CusCertificationInfo certificationInfo, CusCustomerSubject customerSubject, List<CusCustomer> updateList) {
        this.updateById(certificationInfo);
        if (customerSubject != null) {
            cusCustomerSubjectService.updateById(customerSubject);
        }
        if (CollUtil.isNotEmpty(updateList)) {
            customerRepositoryService.updateBatchById(updateList);
        }
    }

    @Override
    public Page<CusCertificationInfoResultDTO> selectPage(CusCertificationInfoQueryDTO dto) {
        // The page object carries only paging numbers. The mapper fills it with result DTO rows
        // and returns it; for example, pageNum 2 with pageSize 20 asks for rows 21 to 40.
        Page<CusCertificationInfoQueryDTO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        return baseMapper.selectInfoPage(page, dto);
    }

    @Override
    public TableCountDTO selectTableCount(CusCertificationInfoQueryDTO dto) {
        return baseMapper.selectTableCount(dto);
    }

    @Override
    public List<CusCertificationInfo> selectListBySubjectId(Long customerSubjectId) {
        return baseMapper.selectListBySubjectId(customerSubjectId);
    }

    @Override
    public List<CusCertificationInfo> selectCertificationList(List<Long> customerIdList, List<String> itemCodeList) {
        return baseMapper.selectCertificationList(customerIdList, itemCodeList);
    }

    /**
     * Pure inserts: infos are saved before links, and an empty list skips its step without error.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveBatchCertificationInfo(List<CusCertificationInfo> cusCertificationInfoList, List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList) {
        if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
            this.saveBatch(cusCertificationInfoList);
        }
        if (CollUtil.isNotEmpty(cusCertificationInfoCustomerList)) {
            cusCertificationInfoCustomerService.saveBatch(cusCertificationInfoCustomerList);
        }
    }

    /**
     * This and the following read methods pass their arguments unchanged to custom mapper
     * statements, with no filtering or post-processing here.
     */
    @Override
    public List<CusCertificationInfo> selectGenerateCusCustomerSubject() {
        return baseMapper.selectGenerateCusCustomerSubject();
    }

    @Override
    public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
        return baseMapper.queryIdsByCustomerPage(customerPageDTO);
    }

    @Override
    public List<CusCertificationInfoResultDTO> findByCustomer(FindByCustomerDTO findByCustomerDTO) {
        return baseMapper.findByCustomer(findByCustomerDTO);
    }

    @Override
    public List<CusCertificationInfoSubjectDTO> findByCustomerList(List<Long> customerIdList) {
        return baseMapper.findByCustomerList(customerIdList);
    }


    @Override
    public List<CusCertificationInfoSubjectDTO> findBySubjectId(Long subjectId, Long id) {
        return baseMapper.findBySubjectId(subjectId, id);
    }

}
