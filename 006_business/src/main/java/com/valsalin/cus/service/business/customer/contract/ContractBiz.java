/*
 * Builds a paged list of a customer's master contracts, each enriched with subject details, remote
 * contract data and its side agreements. The single public method first resolves the customer
 * subjects, then loads their local contract records, then fetches contract details and
 * side-agreement templates from the adapter in two batch calls. All matching between local
 * records, remote DTOs and templates is done in memory by code or id. Paging happens last, over
 * the fully built and filtered list, so every matching contract is loaded and assembled on each
 * call.
 */
package com.valsalin.cus.service.business.customer.contract;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.model.dto.cc.ContractDTO;
import com.valsalin.cus.model.dto.cc.CustomerSubjectContractDTO;
import com.valsalin.cus.model.dto.cc.TemplateQueryDTO;
import com.valsalin.cus.model.dto.cc.TemplateSideAgreementVO;
import com.valsalin.cus.model.dto.cc.ThirdContractPagingDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractTemplateVO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import com.valsalin.cus.service.business.adapter.cc.CcAdapter;
import com.valsalin.cus.service.business.config.CertificationConfig;
import com.valsalin.cus.service.business.enums.CusCertificationEnum;
import com.valsalin.cus.service.business.utils.PageUtil;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description 合同
 */
@Slf4j
@Service
public class ContractBiz {
    /**
     * Remote contract service: queryList returns contract details by code, and
     * batchFindSideAgreementByCodeList returns, per master template, its side-agreement templates.
     */
    @Autowired
    private CcAdapter ccAdapter;
    @Autowired
    private CusCustomerSubjectService cusCustomerSubjectService;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;
    @Autowired
    private CusCustomerSubjectContractService cusCustomerSubjectContractService;
    /**
     * Supplies the sign URL prefix and the two replacement prefixes used to rewrite side-agreement
     * sign URLs per client type.
     */
    @Autowired
    private CertificationConfig certificationConfig;

    /**
     * 合同分页列表
     *
     * @param request 请求参数
     * @return 处理合同分页列表
     */
    public Page<CustomerSubjectContractDTO> selectContractPage(ApiRequest<ThirdContractPagingDTO> request) {
        // The request's JSON payload drives every filter below, so it must be non-null.
        ThirdContractPagingDTO thirdContractPagingDTO = request.getJsonData();

        //查询当前登录用户信息
        List<CusCustomerSubject> cusCustomerSubjectList = CollUtil.newArrayList();
        // An explicit subject id takes precedence and limits the result to that one subject;
        // otherwise all subjects of a customer are used.
        if (thirdContractPagingDTO.getCustomerSubjectId() != null) {
            CusCustomerSubject cusCustomerSubject = cusCustomerSubjectService.getById(thirdContractPagingDTO.getCustomerSubjectId());
            Assert.notNull(cusCustomerSubject, "查无客户主体信息");
            cusCustomerSubjectList.add(cusCustomerSubject);
        } else {
            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            if (thirdContractPagingDTO.getCusCustomerId() != null) {
                // A customer id in the request replaces the logged-in user's identity, so the
                // caller may query another customer's contracts.
                userInfo = new LoginUserInfo();
                userInfo.setCustomerId(thirdContractPagingDTO.getCusCustomerId());
            }
            // Spring's Assert throws IllegalArgumentException with this message, which aborts the
            // query when no customer id can be determined.
            Assert.isTrue(userInfo.getCustomerId() != null, "当前账户尚未创建客户信息");

            CusCustomer cusCustomer = customerRepositoryService.getById(userInfo.getCustomerId());
            Assert.notNull(cusCustomer, "客戶不存在");
            // Subjects are narrowed by the optional certification info id passed through from the
            // request.
            cusCustomerSubjectList = cusCustomerSubjectService.getByCusCustomerId(userInfo.getCustomerId(), thirdContractPagingDTO.getCusCertificationInfoId());
        }
        if (CollUtil.isEmpty(cusCustomerSubjectList)) {
            return new Page<>();
        }

        //客户主体id集合
        List<Long> cusCustomerSubjectIdList = cusCustomerSubjectList.stream().map(BaseDo::getId).collect(Collectors.toList());
        //查询主体合同
        List<CusCustomerSubjectContract> cusCustomerSubjectContractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .in(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubjectIdList)
                .eq(StrUtil.isNotBlank(thirdContractPagingDTO.getContractType()), CusCustomerSubjectContract::getContractType, thirdContractPagingDTO.getContractType())
                .in(CusCustomerSubjectContract::getSignContractStatus, CollUtil.newArrayList(CusCertificationEnum.SignContractStatusEnum.ONE.getValue(), CusCertificationEnum.SignContractStatusEnum.TWO.getValue(), CusCertificationEnum.SignContractStatusEnum.THERE.getValue()))
                .eq(thirdContractPagingDTO.getStatus() != null, CusCustomerSubjectContract::getStatus, thirdContractPagingDTO.getStatus())
                .eq(CusCustomerSubjectContract::getIsDelete, false));
        if (CollUtil.isEmpty(cusCustomerSubjectContractList)) {
            return new Page<>();
        }
        ThirdContractPagingDTO contractPagingDTO = new ThirdContractPagingDTO();
        // Codes of both master contracts and side agreements are collected, so one remote call
        // returns details for all of them.
        List<String> codeList = cusCustomerSubjectContractList.stream().map(CusCustomerSubjectContract::getContactCode).collect(Collectors.toList());
        contractPagingDTO.setCodeList(codeList);
        List<ContractDTO> contractDTOS = ccAdapter.queryList(contractPagingDTO);

        //查询主协议
        List<CusCustomerSubjectContract> customerSubjectContracts = cusCustomerSubjectContractList.stream().filter(item -> StrUtil.equals(item.getContractType(), CusCertificationEnum.ContractTypeEnum.ONE.getValue())).collect(Collectors.toList());
        // Several master contracts may share a template, so codes are de-duplicated before the
        // batch template lookup.
        List<String> templateCodeList = customerSubjectContracts.stream().map(CusCustomerSubjectContract::getTemplateCode).distinct().collect(Collectors.toList());
        TemplateQueryDTO templateQueryDTO = new TemplateQueryDTO();
        templateQueryDTO.setCodeList(templateCodeList);
        List<TemplateSideAgreementVO> templateSideAgreementVOS = ccAdapter.batchFindSideAgreementByCodeList(templateQueryDTO);

        List<CustomerSubjectContractDTO> customerSubjectContractDTOList = CollUtil.newArrayList();
        for (CusCustomerSubjectContract customerSubjectContract : customerSubjectContracts) {
            CustomerSubjectContractDTO customerSubjectContractDTO = new CustomerSubjectContractDTO();
            //合同所属主体
            CusCustomerSubject cusCustomerSubject = cusCustomerSubjectList.stream().filter(item -> ObjectUtil.equal(customerSubjectContract.getCusCustomerSubjectId(), item.getId())).findAny().orElse(null);
            //合同信息
            customerSubjectContractDTO.setContractId(customerSubjectContract.getContractId());
            //主体信息
            if (cusCustomerSubject != null) {
                customerSubjectContractDTO.setCusCustomerSubjectId(cusCustomerSubject.getId());
                customerSubjectContractDTO.setSubjectType(cusCustomerSubject.getSubjectType());
                String name = "";
                if (CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(cusCustomerSubject.getSubjectType())) {
                    name = cusCustomerSubject.getPersonName();
                } else {
                    name = cusCustomerSubject.getCompanyName();
                }
                customerSubjectContractDTO.setCusCustomerSubjectName(name);
                // 姓名脱敏
                if (name.length() <= 3) {
                    customerSubjectContractDTO.setCusCustomerSubjectNameStr(StringUtil.desensitized(name, 1, 1, "*"));
                }
                if (name.length() > 3) {
                    customerSubjectContractDTO.setCusCustomerSubjectNameStr(StringUtil.desensitized(name, 2, 2, "*"));
                }
                //身份证号脱敏
                if (StrUtil.isNotBlank(cusCustomerSubject.getIdCard())) {
                    customerSubjectContractDTO.setIdCard(cusCustomerSubject.getIdCard());
                    // Hutool keeps the first 4 and last 4 characters of the ID number and replaces
                    // the middle with '*'.
                    customerSubjectContractDTO.setIdCardStr(DesensitizedUtil.idCardNum(cusCustomerSubject.getIdCard(), 4, 4));
                }
                //单位脱敏
                if (StrUtil.isNotBlank(cusCustomerSubject.getOrganization())) {
                    customerSubjectContractDTO.setOrganization(cusCustomerSubject.getOrganization());
                    customerSubjectContractDTO.setOrganizationStr(StringUtil.desensitized(cusCustomerSubject.getOrganization(), 4, 4, "*"));
                }

                //认证方式
                customerSubjectContractDTO.setCertificationMethod(cusCustomerSubject.getCertificationMethod());
            }

            // Remote details are matched by the local contact code. With no match, the row carries
            // no URLs, status or dates from the contract service.
            ContractDTO contractDTO = contractDTOS.stream().filter(item -> StrUtil.equals(customerSubjectContract.getContactCode(), item.getCode())).findAny().orElse(null);
            if (contractDTO != null) {
                // The master contract's sign URL is copied unchanged; only side-agreement sign
                // URLs are rewritten below.
                customerSubjectContractDTO.setSignUrl(contractDTO.getSignUrl());
                customerSubjectContractDTO.setPreviewUrl(contractDTO.getPreviewUrl());
                customerSubjectContractDTO.setDownloadUrl(contractDTO.getDownloadUrl());
                customerSubjectContractDTO.setSignatureTime(contractDTO.getSignatureTime());
                customerSubjectContractDTO.setStatus(contractDTO.getStatus());
                customerSubjectContractDTO.setSignStatus(contractDTO.getSignStatus());
                customerSubjectContractDTO.setContactCode(contractDTO.getCode());
                customerSubjectContractDTO.setFilingTime(contractDTO.getFilingTime());
                customerSubjectContractDTO.setEffectiveTimeStart(contractDTO.getEffectiveTimeStart());
                customerSubjectContractDTO.setEffectiveTimeEnd(contractDTO.getEffectiveTimeEnd());
                customerSubjectContractDTO.setContractNature(contractDTO.getContractNature());
                //合同是否标准版
                customerSubjectContractDTO.setIsStandard(contractDTO.getIsStandard());
                //合同模板名称
                customerSubjectContractDTO.setContractTemplateName(contractDTO.getContractTemplateName());
                customerSubjectContractDTO.setBusinessUniqueType(contractDTO.getBusinessUniqueType());
                customerSubjectContractDTO.setContractName(contractDTO.getBusinessUniqueTypeName());
            }

            List<ContractDTO> notSignContractList = CollUtil.newArrayList();
            List<ContractDTO> signContractList = CollUtil.newArrayList();
            //查询当前合同下面关联的补充协议
            TemplateSideAgreementVO vo = templateSideAgreementVOS.stream().filter(item -> StrUtil.equals(item.getMasterTemplate().getCode(), customerSubjectContract.getTemplateCode())).findAny().orElse(null);
            if (ObjectUtil.isNotNull(vo)) {
                for (ThirdContractTemplateVO thirdContractTemplateVO : vo.getSideAgreementList()) {
                    //使用补充协议的编码去查询当前主体下面的补充协议
                    CusCustomerSubjectContract subjectContract = cusCustomerSubjectContractList.stream().filter(item -> ObjectUtil.equal(item.getParentId(), customerSubjectContract.getId()) && StrUtil.equals(item.getTemplateCode(), thirdContractTemplateVO.getCode())).findAny().orElse(null);
                    ContractDTO sideAgreementDTO;
                    if (subjectContract != null) {
                        // A local record without remote details leaves sideAgreementDTO null, and
                        // the null check further down then counts it as neither signed nor
                        // unsigned.
                        sideAgreementDTO = contractDTOS.stream().filter(item -> StrUtil.equals(subjectContract.getContactCode(), item.getCode())).findAny().orElse(null);
                        if (sideAgreementDTO != null && StrUtil.isNotBlank(sideAgreementDTO.getSignUrl())) {
                            if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.ONE.getValue(), thirdContractPagingDTO.getClientType())) {
                                // replaceAll treats the configured sign URL as a regular
                                // expression. The rewrite mutates the DTO held in contractDTOS
                                // itself. Client types other than ONE and TWO keep the original
                                // URL.
                                sideAgreementDTO.setSignUrl(sideAgreementDTO.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getRedirectUrl()));
                            }
                            if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.TWO.getValue(), thirdContractPagingDTO.getClientType())) {
                                sideAgreementDTO.setSignUrl(sideAgreementDTO.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getSignRequestUrl()));
                            }
                        }
                    } else {
                        // A template with no local record becomes a placeholder with status 0, so
                        // a side agreement not yet created counts as unsigned and still shows its
                        // template code and name.
                        sideAgreementDTO = new ContractDTO();
                        sideAgreementDTO.setStatus(0);
                        sideAgreementDTO.setSignStatus(0);
                        sideAgreementDTO.setContractTemplateCode(thirdContractTemplateVO.getCode());
                        sideAgreementDTO.setContractTemplateName(thirdContractTemplateVO.getName());
                    }
                    if (sideAgreementDTO != null) {
                        //状态为已签合同分类;其余分至未签dto属性中
                        if (ObjectUtil.equal(sideAgreementDTO.getStatus(), 1)) {
                            signContractList.add(sideAgreementDTO);
                        } else {
                            notSignContractList.add(sideAgreementDTO);
                        }
                    }
                }
            }
            //未签数量
            customerSubjectContractDTO.setNotSignContractCount((long) notSignContractList.size());
            customerSubjectContractDTO.setNotSignContractList(notSignContractList);
            customerSubjectContractDTO.setSignContractList(signContractList);

            customerSubjectContractDTOList.add(customerSubjectContractDTO);
        }

        // When status 1 is requested and isQuerySingContract is blank, only masters with at least
        // one unsigned side agreement remain. For example, masters with unsigned counts 0, 2 and 1
        // leave two rows.
        if (thirdContractPagingDTO.getStatus() != null && ObjectUtil.equal(thirdContractPagingDTO.getStatus(), 1) && StrUtil.isBlank(thirdContractPagingDTO.getIsQuerySingContract())) {
            //只要未签补签数量大于0即可
            customerSubjectContractDTOList = customerSubjectContractDTOList.stream().filter(item -> item.getNotSignContractCount() > 0).collect(Collectors.toList());
        }

        // Paging is applied in memory after filtering, so the page and total reflect the filtered
        // list, using current and size from the request.
        return PageUtil.getPageData(customerSubjectContractDTOList, new Page<>(thirdContractPagingDTO.getCurrent(), thirdContractPagingDTO.getSize()));
    }
}
