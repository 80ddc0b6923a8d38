/*
 * Manages customer subjects, meaning the person or organization behind one or more certification
 * records, and their links to certifications and customers. getByCusCertificationInfo finds the
 * subject that matches a certification (by encrypted ID card for persons, by organization
 * otherwise) or builds a new one. It returns that subject without saving it here.
 * generateCusCustomerSubject groups pending certifications by the same keys and batch-saves new
 * subjects with their link rows. The query methods walk from subject to subject-certification
 * link, to certification, to certification-customer link, to customer, loading each level in one
 * batch and joining in memory, and they mask ID card and mobile before returning.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.cc.ContractDTO;
import com.valsalin.cus.model.dto.cc.CustomerSubjectContractDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractPagingDTO;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.certification.CertificationInfoSubjectDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectInfoDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectPageDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerSubjectQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.SubjectCusCustomerDTO;
import com.valsalin.cus.model.dto.customer.certification.SubjectCustomerDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.customer.contract.ContractBiz;
import com.valsalin.cus.service.business.enums.CusCertificationEnum;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.AesUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class CusCustomerSubjectBiz {

    private static final Logger log = LoggerFactory.getLogger(CusCustomerSubjectBiz.class);
    @Autowired
    private CusCustomerSubjectService cusCustomerSubjectService;

    @Autowired
    private CusCustomerSubjectCertificationService cusCustomerSubjectCertificationService;

    @Autowired
    private CusCertificationInfoService cusCertificationInfoService;

    @Autowired
    private CusCertificationInfoCustomerService cusCertificationInfoCustomerService;

    /**
     * Supplies the encrypter key, so ID card lookups compare against the encrypted column, and the
     * config for encrypted filter parameters.
     */
    @Autowired
    private CusPropertyConfig propertyConfig;

    /**
     * Produces ids for new subjects, which are never copied from the certification record.
     */
    @Autowired
    private IdSequenceGenerator idSequence;
    /**
     * Fills the framework's base system fields on subjects before insert or update.
     */
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Issues subject codes from the "cusCustomerSubjectCode" sequence with a type-dependent
     * prefix.
     */
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;

    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;

    /**
     * Used only by customerSubjectDetails to attach the subject's contracts.
     */
    @Autowired
    private ContractBiz contractBiz;

    /**
     * Resolves the certification's link row first and then loads its subject, returning null when
     * the certification has no link.
     */
    public CusCustomerSubject getByCusCertificationInfoId(Long cusCertificationInfoId) {

        CusCustomerSubjectCertification cusCustomerSubjectCertification = cusCustomerSubjectCertificationService.getOne(new QueryWrapper<CusCustomerSubjectCertification>().lambda().eq(CusCustomerSubjectCertification::getCusCertificationInfoId, cusCertificationInfoId));
        if (cusCustomerSubjectCertification == null) {
            return null;
        }
        return cusCustomerSubjectService.getById(cusCustomerSubjectCertification.getCusCustomerSubjectId());
    }

    /**
     * 获取用户主体信息
     *
     * @param cusCertificationInfo
     * @return
     */
    public CusCustomerSubject getByCusCertificationInfo(CusCertificationInfo cusCertificationInfo) {
        // Each conditional eq/ne adds its clause only when its flag is true. A PERSON
        // certification matches on encrypted ID card plus subject type PERSON. Any other type
        // matches on organization plus subject type not PERSON. For example, a COMPANY
        // certification for organization X can match an existing INDIVIDUAL_BUSINESS subject of X.
        // Deleted subjects are never matched.
        CusCustomerSubject cusCustomerSubject = cusCustomerSubjectService.getOne(new QueryWrapper<CusCustomerSubject>().lambda()
                //1、个人认证，的身份证就是唯一的
                .eq(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(cusCertificationInfo.getSubjectType()), CusCustomerSubject::getIdCard, AesUtil.encryptMysql(cusCertificationInfo.getIdCard(), propertyConfig.getEncrypterKey()))
                //2、公司，个体户，则是组织唯一
                .eq(!CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(cusCertificationInfo.getSubjectType()), CusCustomerSubject::getOrganization, cusCertificationInfo.getOrganization())
                .eq(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(cusCertificationInfo.getSubjectType()), CusCustomerSubject::getSubjectType, cusCertificationInfo.getSubjectType())
                .ne(!CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(cusCertificationInfo.getSubjectType()), CusCustomerSubject::getSubjectType, CusCertificationEnum.SubjectTypeEnum.PERSON.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));

        //1、如果没有，则直接生成一个
        if (cusCustomerSubject == null) {
            // Same-named properties are copied from the certification, so a new subject starts
            // with the certification's person, company and document fields.
            cusCustomerSubject = new CusCustomerSubject();
            //主键不复制
            BeanUtils.copyProperties(cusCertificationInfo, cusCustomerSubject, "id");

            // Needed because the copy above skips id, and the certification's id must not become
            // the subject's.
            cusCustomerSubject.setId(idSequence.generateId(CusCustomerSubject.class));

            cusCustomerSubject.setStatus(CusCertificationEnum.CusCustomerSubjectStatusEnum.ONE.getValue());

            //设置客户主体编号
            String seqPrefix = null;
            // Prefix follows the subject type: "GRSM" for PERSON, "QYSM" for COMPANY, "GTSM" for
            // INDIVIDUAL_BUSINESS. Any other type leaves the prefix null when the code is
            // requested.
            if (CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(cusCertificationInfo.getSubjectType())) {
                seqPrefix = "GRSM";
            } else if (CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue().equals(cusCertificationInfo.getSubjectType())) {
                seqPrefix = "QYSM";
            } else if (CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue().equals(cusCertificationInfo.getSubjectType())) {
                seqPrefix = "GTSM";
            }
            cusCustomerSubject.setCode(acquireBillNoUtil.getBillNoFourYear("cusCustomerSubjectCode", seqPrefix));
            // New subjects get insert-time base values. Existing ones get update-time values in
            // the other branch.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSubject);
        } else {
            //0、状态为TWO时，更新备注和主体类型
            if (CusCertificationEnum.CusCustomerSubjectStatusEnum.TWO.getValue().equals(cusCustomerSubject.getStatus())) {
                cusCustomerSubject.setRemark(cusCertificationInfo.getRemark());
                cusCustomerSubject.setSubjectType(cusCertificationInfo.getSubjectType());
            }
            //1、原为人工认证、本次为线上认证时，更新为线上认证。
            if (CusCertificationEnum.CertificationMethodEnum.MANUAL.getValue().equals(cusCustomerSubject.getCertificationMethod()) &&
                    CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue().equals(cusCertificationInfo.getCertificationMethod())) {
                cusCustomerSubject.setCertificationMethod(CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue());
            }

            //2、重置状态
            cusCustomerSubject.setStatus(CusCertificationEnum.CusCustomerSubjectStatusEnum.ONE.getValue());

            //3、个人认证，都可以更新
            if (CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(cusCustomerSubject.getSubjectType())) {
                updateSubject(cusCertificationInfo, cusCustomerSubject);
            }
            //5、公司，个体户，更新企业名称和组织信息
            if (CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue().equals(cusCustomerSubject.getSubjectType()) ||
                    CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue().equals(cusCustomerSubject.getSubjectType())) {

                cusCustomerSubject.setCompanyName(cusCertificationInfo.getCompanyName());
                cusCustomerSubject.setOrganization(cusCertificationInfo.getOrganization());
                cusCustomerSubject.setOrganizationPath(cusCertificationInfo.getOrganizationPath());
            }

            //6、只有法人更新
            if (CusCertificationEnum.PersonTypeEnum.TWO.getValue().equals(cusCertificationInfo.getPersonType()) ||
            // 当认证信息是股东，并且主体信息是股东时，也更新
            (CusCertificationEnum.PersonTypeEnum.THERE.getValue().equals(cusCertificationInfo.getPersonType())) && CusCertificationEnum.PersonTypeEnum.THERE.getValue().equals(cusCustomerSubject.getPersonType())) {
                updateSubject(cusCertificationInfo, cusCustomerSubject);
            }

            // A re-matched subject drops any earlier cancellation user, name and time, so it no
            // longer reads as cancelled.
            if (cusCustomerSubject.getCancelUserId() != null) {
                cusCustomerSubject.setCancelUserId(null);
                cusCustomerSubject.setCancelUserName(null);
                cusCustomerSubject.setCancelTime(null);
            }
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerSubject);
        }


        // Returned unsaved. Callers must persist the new or changed subject.
        return cusCustomerSubject;
    }

    /**
     * 更新主体信息
     * @param cusCertificationInfo
     * @param cusCustomerSubject
     */
    private void updateSubject(CusCertificationInfo cusCertificationInfo, CusCustomerSubject cusCustomerSubject) {
        // Person type, name and mobile are always overwritten, even with null values from the
        // certification.
        cusCustomerSubject.setPersonType(cusCertificationInfo.getPersonType());

        cusCustomerSubject.setPersonName(cusCertificationInfo.getPersonName());
        //电话
        cusCustomerSubject.setMobile(cusCertificationInfo.getMobile());
        //如果是公司、个体户要更新身份证号
        if (CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue().equals(cusCustomerSubject.getSubjectType())
                || CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue().equals(cusCustomerSubject.getSubjectType())) {
            cusCustomerSubject.setIdCard(cusCertificationInfo.getIdCard());

        }
        //证件信息-头像照
        if (StrUtil.isNotBlank(cusCertificationInfo.getHeadPhotoPath())) {
            cusCustomerSubject.setHeadPhotoPath(cusCertificationInfo.getHeadPhotoPath());
        }
        // 背面身份证
        if (StrUtil.isNotBlank(cusCertificationInfo.getBackgroundIdCardPath())) {
            cusCustomerSubject.setBackgroundIdCardPath(cusCertificationInfo.getBackgroundIdCardPath());
        }
        // Validity dates and the long-term flag are copied unconditionally, so a null on the
        // certification clears them on the subject.
        cusCustomerSubject.setIdCardStartDate(cusCertificationInfo.getIdCardStartDate());
        // 个人证件有效期（企业有效期）
        cusCustomerSubject.setIdCardExpiresDate(cusCertificationInfo.getIdCardExpiresDate());
        cusCustomerSubject.setIsLongTerm(cusCertificationInfo.getIsLongTerm());

    }


    /**
     * 客户主体详情
     */
    public CusCustomerSubjectDTO customerSubjectDetails(ApiRequest<Void> apiRequest) {
        // The subject id comes from the request's dataId. Spring Assert throws
        // IllegalArgumentException with the given message for a missing or deleted subject.
        CusCustomerSubject customerSubject = this.cusCustomerSubjectService.getById(apiRequest.getDataId());
        Assert.notNull(customerSubject, "客户主体信息不存在");
        Assert.isTrue(FcCommonEnum.YesOrNoEnum.NO.getValue().equals(customerSubject.getIsDelete()), "客户主体不存在");
        CusCustomerSubjectDTO cusCustomerSubjectDTO = new CusCustomerSubjectDTO();
        BeanConvertUtil.copyProperties(customerSubject, cusCustomerSubjectDTO);

        // 设置图片
        cusCustomerSubjectDTO.setHeadPhotoPathList(CollUtil.newArrayList(cusCustomerSubjectDTO.getHeadPhotoPath()));
        cusCustomerSubjectDTO.setBackgroundIdCardPathList(CollUtil.newArrayList(cusCustomerSubjectDTO.getBackgroundIdCardPath()));
        cusCustomerSubjectDTO.setOrganizationPathList(CollUtil.newArrayList(cusCustomerSubjectDTO.getOrganizationPath()));

        // 设置认证信息
        List<CusCustomerSubjectInfoDTO> cusCustomerSubjectInfoDTOList = this.cusCustomerSubjectService.selectCertificationList(customerSubject.getId(), null);
        cusCustomerSubjectDTO.setCusCertificationInfoList(cusCustomerSubjectInfoDTOList);

        // 加密
        cusCustomerSubjectDTO.setIdCard(StringUtil.idCardEncrypt(cusCustomerSubjectDTO.getIdCard()));
        if (StrUtil.isNotBlank(cusCustomerSubjectDTO.getMobile())) {
            cusCustomerSubjectDTO.setMobile(StringUtil.phoneEncrypt(cusCustomerSubjectDTO.getMobile()));
        }

        // 设置合同
        ThirdContractPagingDTO thirdContractPagingDTO = new ThirdContractPagingDTO();
        // Page 1 with size 99999 fetches the subject's contracts in one call rather than paging
        // through them.
        thirdContractPagingDTO.setCurrent(1L);
        thirdContractPagingDTO.setSize(99999L);
        thirdContractPagingDTO.setCustomerSubjectId(customerSubject.getId());
        ApiRequest<ThirdContractPagingDTO> request = new ApiRequest<>();
        request.setJsonData(thirdContractPagingDTO);
        List<CustomerSubjectContractDTO> records = contractBiz.selectContractPage(request).getRecords();
        //未签署合同的签署状态0改为1
        for (CustomerSubjectContractDTO record : records) {
            if (CollUtil.isNotEmpty(record.getNotSignContractList())) {
                for (ContractDTO contractDTO : record.getNotSignContractList()) {
                    if (ObjectUtil.equal(contractDTO.getSignStatus(), 0)) {
                        contractDTO.setSignStatus(1);
                    }
                }
            }
        }
        cusCustomerSubjectDTO.setContractList(records);
        return cusCustomerSubjectDTO;
    }


    /**
     * 客户主体分页
     * @param apiRequest
     * @return
     */
    public Page<CusCustomerSubjectPageDTO> selectPage(ApiRequest<CusCertificationInfoQueryDTO> apiRequest) {
        // The query DTO is modified in place by the parameter handlers and by the customer-id
        // lookup below.
        CusCertificationInfoQueryDTO dto = apiRequest.getJsonData();

        //转换分页参数
        ParameterColumnHandler.convertParameter(dto, CollUtil.newArrayList("code", "cusCustomerCode", "cusCustomerName", "companyName",
                "organization", "personName", "idCard", "mobile", "checkUserName", "cancelUserName"));

        //转换加密参数
        ParameterColumnHandler.convertEncryptedParameter(dto, CollUtil.newArrayList("idCard", "mobile"), propertyConfig);

        //如果有客户编码、客户名称，则查出id
        if (StrUtil.isNotBlank(dto.getCusCustomerCode()) || StrUtil.isNotBlank(dto.getCusCustomerName())) {
            List<CusCustomer> cusCustomerList = customerRepositoryService.selectCusCustomerList(dto);
            if (CollUtil.isEmpty(cusCustomerList)) {
                return new Page<>();
            }
            dto.setCusCustomerIdList(cusCustomerList.stream().map(BaseDo::getId).collect(Collectors.toList()));
        }

        Page<CusCustomerSubjectPageDTO> page = this.cusCustomerSubjectService.selectSubjectPage(dto);

        // 查询客户主体的认证信息列表
        if (CollUtil.isEmpty(page.getRecords())) {
            return page;
        }
        List<Long> cusCustomerSubjectIdList = page.getRecords().stream().map(CusCustomerSubjectPageDTO::getId).collect(Collectors.toList());
        // Loads the non-deleted link rows for every subject on this page in one query instead of
        // one per record.
        List<CusCustomerSubjectCertification> customerSubjectCertificationList = this.cusCustomerSubjectCertificationService.list(new QueryWrapper<CusCustomerSubjectCertification>().lambda()
                .in(CusCustomerSubjectCertification::getCusCustomerSubjectId, cusCustomerSubjectIdList)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));

        // 查询认证信息
        List<Long> cusCertificationInfoIdList = customerSubjectCertificationList.stream().map(CusCustomerSubjectCertification::getCusCertificationInfoId).collect(Collectors.toList());
        // Only AUTHENTICATED certifications are kept, so customers reach a record only through
        // authenticated certifications.
        List<CusCertificationInfo> cusCertificationInfoList = this.cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
                .eq(CusCertificationInfo::getCertificationStatus, CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue())
                .in(BaseDo::getId, cusCertificationInfoIdList));

        // Empty defaults mean that every record gets an empty customer list when no authenticated
        // certification exists.
        List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = CollUtil.newArrayList();
        List<CusCustomer> cusCustomerList = CollUtil.newArrayList();
        //查询客户
        if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
            List<Long> ids = cusCertificationInfoList.stream().map(BaseDo::getId).collect(Collectors.toList());
            // Maps the authenticated certifications to their customers, again in a single batch.
            cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
                    .in(CusCertificationInfoCustomer::getCusCertificationInfoId, ids)
                    .eq(BaseDo::getIsDelete, Boolean.FALSE));

            List<Long> cusCustomerIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
            cusCustomerList = customerRepositoryService.listByIds(cusCustomerIdList);
        }

        // Each record is joined in memory against the three batch lists loaded above.
        for (CusCustomerSubjectPageDTO record : page.getRecords()) {
            //转日期
            if (StrUtil.isNotBlank(record.getIdCardExpiresDate())) {
                // Reparses and reformats the date string with the pattern yyyy-MM-dd, so the page
                // shows a uniform date format.
                record.setIdCardExpiresDate(DateUtil.format(DateUtil.parse(record.getIdCardExpiresDate(), "yyyy-MM-dd"), "yyyy-MM-dd"));
            }
            if (StrUtil.isNotBlank(record.getIdCardStartDate())) {
                record.setIdCardStartDate(DateUtil.format(DateUtil.parse(record.getIdCardStartDate(), "yyyy-MM-dd"), "yyyy-MM-dd"));
            }

            //加密身份证号、电话号码
            if (StrUtil.isNotBlank(record.getIdCard())) {
                record.setIdCard(StringUtil.idCardEncrypt(record.getIdCard()));
            }
            if (StrUtil.isNotBlank(record.getMobile())) {
                record.setMobile(StringUtil.phoneEncrypt(record.getMobile()));
            }
            // The certification ids include unauthenticated ones, but their customer links were
            // never loaded. Those certifications therefore add no customers in the next step.
            List<Long> cusCertificationInfoIds = customerSubjectCertificationList.stream().filter(item -> item.getCusCustomerSubjectId().equals(record.getId())).map(CusCustomerSubjectCertification::getCusCertificationInfoId).collect(Collectors.toList());
            List<Long> cusCustomerIds = cusCertificationInfoCustomerList.stream().filter(item -> cusCertificationInfoIds.contains(item.getCusCertificationInfoId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
            List<CusCustomer> customerList = cusCustomerList.stream().filter(item -> cusCustomerIds.contains(item.getId())).collect(Collectors.toList());
            List<CusCustomerDTO> cusCustomerDTOS = BeanConvertUtil.convertList(customerList, CusCustomerDTO.class);
            record.setCusCustomerList(cusCustomerDTOS);

            // The display name is the company name for COMPANY and INDIVIDUAL_BUSINESS subjects
            // and the person name for every other type.
            if (CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue().equals(record.getSubjectType())
                    || CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue().equals(record.getSubjectType())) {
                record.setName(record.getCompanyName());
            } else {
                record.setName(record.getPersonName());
            }
        }

        return page;
    }

    /**
     * 页签数量
     * @param apiRequest
     */
    public List<String> selectTableCount(ApiRequest<CusCertificationInfoQueryDTO> apiRequest) {
        // Applies the same parameter conversion and customer-id resolution as selectPage, so the
        // tab counts use the same filters as the page.
        CusCertificationInfoQueryDTO dto = apiRequest.getJsonData();

        //转换分页参数
        ParameterColumnHandler.convertParameter(dto, CollUtil.newArrayList("code", "cusCustomerCode", "cusCustomerName", "companyName",
                "organization", "personName", "idCard", "mobile", "checkUserName", "cancelUserName"));

        //转换加密参数
        ParameterColumnHandler.convertEncryptedParameter(dto, CollUtil.newArrayList("idCard", "mobile"), propertyConfig);

        //如果有客户编码、客户名称，则查出id
        if (StrUtil.isNotBlank(dto.getCusCustomerCode()) || StrUtil.isNotBlank(dto.getCusCustomerName())) {
            List<CusCustomer> cusCustomerList = customerRepositoryService.selectCusCustomerList(dto);
            if (CollUtil.isEmpty(cusCustomerList)) {
                // With a customer filter that matches nothing, both tabs read "0" without querying
                // subjects.
                return CollUtil.newArrayList("0", "0");
            }
            dto.setCusCustomerIdList(cusCustomerList.stream().map(BaseDo::getId).collect(Collectors.toList()));
        }

        TableCountDTO tableCount = cusCustomerSubjectService.selectTableCount(dto);

        // Holds the counts in a fixed order: first tab, then second tab.
        List<String> countList = CollUtil.newArrayList(new String[0]);
        //1、第一个页签数量
        countList.add(covertCount(tableCount.getFirstTableNumL()));

        //2、第二个页签数量

        countList.add(covertCount(tableCount.getSecondTableNumL()));

        return countList;
    }

    /**
     * 不大于9999显示具体的实际数量, 大于9999显示9999+
     */
    private String covertCount(Long count) {
        // The Long is unboxed for the comparison. Example: 10000 gives "9999+", 9999 gives "9999".
        if (count > 9999) {
            return "9999+";
        }
        return String.valueOf(count);
    }

    /**
     * 根据身份证号或组织获取主体
     * @param apiRequest
     * @return
     */
    public CusCustomerSubjectDTO getByIdCard(ApiRequest<CusCustomerSubjectQueryDTO> apiRequest) {

        CusCustomerSubjectQueryDTO dto = apiRequest.getJsonData();


        // A null request, or one that sets both or neither of ID card and organization, gets an
        // empty DTO. When the query finds no subject, null is returned instead.
        if(dto == null || (StrUtil.isNotBlank(dto.getIdCard()) && StrUtil.isNotBlank(dto.getOrganization()))
                || (StrUtil.isBlank(dto.getIdCard()) && StrUtil.isBlank(dto.getOrganization()))){
            return new CusCustomerSubjectDTO();
        }

        // Only status ONE subjects are searched, and INDIVIDUAL_BUSINESS subjects are always
        // excluded. With an ID card the query adds encrypted ID card and type PERSON. With an
        // organization it adds organization equality, so any non-individual type with that
        // organization can match.
        CusCustomerSubject cusCustomerSubject = this.cusCustomerSubjectService.getOne(new QueryWrapper<CusCustomerSubject>().lambda()
                .eq(CusCustomerSubject::getStatus, CusCertificationEnum.CusCustomerSubjectStatusEnum.ONE.getValue())
                .eq(StrUtil.isNotBlank(dto.getIdCard()), CusCustomerSubject::getIdCard, AesUtil.encryptMysql(dto.getIdCard(), propertyConfig.getEncrypterKey()))
                .ne(CusCustomerSubject:: getSubjectType, CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue())
                .eq( StrUtil.isNotBlank(dto.getIdCard()),CusCustomerSubject:: getSubjectType, CusCertificationEnum.SubjectTypeEnum.PERSON.getValue())
                .eq( StrUtil.isNotBlank(dto.getOrganization()),CusCustomerSubject:: getOrganization, dto.getOrganization())
        );
        CusCustomerSubjectDTO cusCustomerSubjectDTO = new CusCustomerSubjectDTO();
        // A found subject is returned unmasked, unlike in customerSubjectDetails.
        if (cusCustomerSubject != null) {
            BeanConvertUtil.copyProperties(cusCustomerSubject, cusCustomerSubjectDTO);
            return cusCustomerSubjectDTO;
        }

        return null;
    }

    /**
     * Delegates with a null certification id.
     */
    public List<CusCustomerSubject> getByCusCustomerId(Long cusCustomerId) {

        return cusCustomerSubjectService.getByCusCustomerId(cusCustomerId, null);
    }

    public List<CusCustomerSubject> getByCusCustomerId(Long cusCustomerId, Long cusCertificationInfoId) {

        return cusCustomerSubjectService.getByCusCustomerId(cusCustomerId, cusCertificationInfoId);
    }

    /**
     * 生成客户认证主体
     */
    public void generateCusCustomerSubject() {
        //获取需要生成主体的认证信息
        List<CusCertificationInfo> cusCertificationInfoList = this.cusCertificationInfoService.selectGenerateCusCustomerSubject();
        // With no pending certifications, nothing is queried or saved.
        if (CollUtil.isEmpty(cusCertificationInfoList)) {
            return;
        }
        List<Long> certificationInfoIdList = cusCertificationInfoList.stream().map(BaseDo::getId).collect(Collectors.toList());
        //认证客户
        List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = this.cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
                .in(CusCertificationInfoCustomer::getCusCertificationInfoId, certificationInfoIdList)
        );
        //1、根据subject_type分组
        Map<String, List<CusCertificationInfo>> map = cusCertificationInfoList.stream().collect(Collectors.groupingBy(CusCertificationInfo::getSubjectType));

        List<CusCustomerSubject> cusCustomerSubjectList = CollUtil.newArrayList();
        List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList = CollUtil.newArrayList();
        // PERSON certifications are grouped by ID card and all other types by organization, and
        // each group becomes one subject.
        for (Map.Entry<String, List<CusCertificationInfo>> entry : map.entrySet()) {
            //2、根据（公司）组织分组/身份证分组
            if (CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(entry.getKey())) {
                Map<String, List<CusCertificationInfo>> personMap = entry.getValue().stream().collect(Collectors.groupingBy(CusCertificationInfo::getIdCard));
                covertMap(personMap, cusCustomerSubjectList, cusCustomerSubjectCertificationList, cusCertificationInfoCustomerList);
            } else {
                Map<String, List<CusCertificationInfo>> companyMap = entry.getValue().stream().collect(Collectors.groupingBy(CusCertificationInfo::getOrganization));
                covertMap(companyMap, cusCustomerSubjectList, cusCustomerSubjectCertificationList, cusCertificationInfoCustomerList);
            }
        }
        // Subjects and their link rows are handed over together in a single save call.
        cusCustomerSubjectService.saveBatchSubjectList(cusCustomerSubjectList, cusCustomerSubjectCertificationList);
    }

    private void covertMap(Map<String, List<CusCertificationInfo>> map, List<CusCustomerSubject> cusCustomerSubjectList,
                           List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList,
                           List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList) {
        // Builds one subject per group. Every certification in the group is linked to that
        // subject.
        for (Map.Entry<String, List<CusCertificationInfo>> listEntry : map.entrySet()) {
            List<CusCertificationInfo> infoList = listEntry.getValue();
            CusCustomerSubject cusCustomerSubject = new CusCustomerSubject();
            //主键不复制
            CusCertificationInfo certificationInfo = infoList.get(0);
            BeanUtils.copyProperties(certificationInfo, cusCustomerSubject, "id");

            // Each new subject gets a fresh id here, which the link rows below reference before
            // anything is saved.
            cusCustomerSubject.setId(idSequence.generateId(CusCustomerSubject.class));

            cusCustomerSubject.setStatus(CusCertificationEnum.CusCustomerSubjectStatusEnum.ONE.getValue());

            //设置客户主体编号
            String seqPrefix = null;
            // Same prefix rules as getByCusCertificationInfo: "GRSM" for PERSON, "QYSM" for
            // COMPANY, "GTSM" for INDIVIDUAL_BUSINESS, otherwise null.
            if (CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(certificationInfo.getSubjectType())) {
                seqPrefix = "GRSM";
            } else if (CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue().equals(certificationInfo.getSubjectType())) {
                seqPrefix = "QYSM";
            } else if (CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue().equals(certificationInfo.getSubjectType())) {
                seqPrefix = "GTSM";
            }

            cusCustomerSubject.setCode(acquireBillNoUtil.getBillNoFourYear("cusCustomerSubjectCode", seqPrefix));

            cusCustomerSubjectList.add(cusCustomerSubject);

            //组成绑定关系
            for (CusCertificationInfo cusCertificationInfo : infoList) {
                //客户id
                CusCertificationInfoCustomer cusCertificationInfoCustomer = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(cusCertificationInfo.getId())).findAny().orElse(null);

                CusCustomerSubjectCertification cusCustomerSubjectCertification = new CusCustomerSubjectCertification();
                cusCustomerSubjectCertification.setCusCustomerId(cusCertificationInfoCustomer.getCusCustomerId());
                cusCustomerSubjectCertification.setCusCertificationInfoId(cusCertificationInfo.getId());
                cusCustomerSubjectCertification.setCusCustomerSubjectId(cusCustomerSubject.getId());
                cusCustomerSubjectCertificationList.add(cusCustomerSubjectCertification);
            }
        }
    }

    /**
     * 根据用户ID获取主体信息
     * @param customerIdList
     * @return
     */
    public List<CusCustomerSubject> getByCusCustomerIdList(List<Long> customerIdList) {
        // Delegates to the repository, which resolves subjects for the given customer ids.
        return cusCustomerSubjectService.getByCusCustomerIdList(customerIdList);
    }

    /**
     * 查询主体、客户根据客户id
     * @param customerIdList
     * @return
     */
    public List<SubjectCustomerDTO> findSubjectCustomerIdList(List<Long> customerIdList) {
        // An empty or null id list yields an empty result without any query.
        if (CollUtil.isEmpty(customerIdList)) {
            return CollUtil.newArrayList(new SubjectCustomerDTO[0]);
        }
        // The requested customers are loaded so that their department can be compared with the
        // related customers.
        List<CusCustomer> cusCustomers = customerRepositoryService.listByIds(customerIdList);
        //1、根据客户id，查询主体
        List<CertificationInfoSubjectDTO> dtoList = cusCustomerSubjectService.findByCustomerId(customerIdList);
        if (CollUtil.isEmpty(dtoList)) {
            return CollUtil.newArrayList(new SubjectCustomerDTO[0]);
        }
        //主体ID
        List<Long> subjectIdList = dtoList.stream().map(CertificationInfoSubjectDTO::getCusCustomerSubjectId).collect(Collectors.toList());
        //2、根据主体id，查询客户集合
        List<SubjectCusCustomerDTO> subjectCusCustomerDTOS = cusCustomerSubjectService.findBySubjectId(subjectIdList);
        if (CollUtil.isEmpty(subjectCusCustomerDTOS)) {
            return CollUtil.newArrayList(new SubjectCustomerDTO[0]);
        }

        //3、根据客户id集合，查询客户存在的id集合
        List<Long> cusCustomerIdList = CollUtil.newArrayList();
        for (SubjectCusCustomerDTO subjectCusCustomerDTO : subjectCusCustomerDTOS) {
            // Splits strings such as "12,34" into [12, 34]. Long.valueOf throws
            // NumberFormatException on any token that is not a number.
            List<Long> cusCustomerId = Arrays.stream(subjectCusCustomerDTO.getCusCustomerId().split(",")).map(Long::valueOf).collect(Collectors.toList());
            cusCustomerIdList.addAll(cusCustomerId);
        }
        // Loads every customer that appears on any of the subjects in one query, for filtering in
        // the loop.
        List<CusCustomer> cusCustomerList = customerRepositoryService.findSubjectCustomerIdList(cusCustomerIdList);

        List<SubjectCustomerDTO> subjectCustomerDTOS = CollUtil.newArrayList(new SubjectCustomerDTO[0]);
        // Iterates the requested ids in input order. A customer appears in the result only when at
        // least one related customer passes the filters.
        for (Long id : customerIdList) {
            SubjectCustomerDTO subjectCustomerDTO = new SubjectCustomerDTO();
            subjectCustomerDTO.setCustomerId(id);

            CusCustomer cusCustomer = cusCustomers.stream().filter(item -> ObjectUtil.equal(id, item.getId())).findAny().orElse(null);

            //4、根据用户找到主体，根据主体找客户集合
            CertificationInfoSubjectDTO certificationInfoSubjectDTO = dtoList.stream().filter(item -> ObjectUtil.equal(id, item.getCusCustomerId())).findAny().orElse(null);
            if (certificationInfoSubjectDTO != null) {
                SubjectCusCustomerDTO subjectCusCustomerDTO = subjectCusCustomerDTOS.stream().filter(item -> ObjectUtil.equal(certificationInfoSubjectDTO.getCusCustomerSubjectId(), item.getCusCustomerSubjectId())).findAny().orElse(null);
                if (subjectCusCustomerDTO != null) {
                    List<Long> cusCustomerId = Arrays.stream(subjectCusCustomerDTO.getCusCustomerId().split(",")).map(Long::valueOf).collect(Collectors.toList());
                    // Keeps customers of the same subject that share the requested customer's
                    // mdmDepartmentId. Example: subject string "1,2,3", customer 1 and 2 in
                    // department D, 3 in E gives customers 1 and 2 for requested id 1, provided
                    // both were loaded above.
                    List<CusCustomer> customerList = cusCustomerList.stream().filter(item -> cusCustomerId.contains(item.getId()) && ObjectUtil.equal(cusCustomer.getMdmDepartmentId(), item.getMdmDepartmentId())).collect(Collectors.toList());

                    if (CollUtil.isNotEmpty(customerList)) {
                        List<CusCustomerDTO> customerDTOList = BeanConvertUtil.convertList(customerList, CusCustomerDTO.class);
                        subjectCustomerDTO.setCustomerDTOList(customerDTOList);
                        // Added only when the filtered list is non-empty, so requested ids without
                        // related customers are absent from the result.
                        subjectCustomerDTOS.add(subjectCustomerDTO);
                    }
                }
            }
        }

        return subjectCustomerDTOS;
    }


}
