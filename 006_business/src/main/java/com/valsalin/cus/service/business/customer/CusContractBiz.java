/*
 * Manages distribution-agreement (master) and supplement-agreement contracts for customer
 * subjects. It links local CusCustomerSubjectContract rows to the remote contract centre reached
 * through CcAdapter. A typical flow is getContractPreviewUrl, then getSignUrl, which saves a
 * pending row, then completion. Completion comes either from callBack or from a later getSignUrl
 * that polls the sign result. Completing a master contract flags the linked customers as signed
 * and activates their accounts through ScAdapter, while paper contracts enter through saveContract
 * and expire through expireContract.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.model.dto.cc.ContractDTO;
import com.valsalin.cus.model.dto.cc.ContractResultDTO;
import com.valsalin.cus.model.dto.cc.ContractSignResultDTO;
import com.valsalin.cus.model.dto.cc.CusCustomerContractDTO;
import com.valsalin.cus.model.dto.cc.CustomerSubjectContractDTO;
import com.valsalin.cus.model.dto.cc.FieldDataDTO;
import com.valsalin.cus.model.dto.cc.TemplateQueryDTO;
import com.valsalin.cus.model.dto.cc.TemplateSideAgreementVO;
import com.valsalin.cus.model.dto.cc.ThirdContractDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractPagingDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractQueryDTO;
import com.valsalin.cus.model.dto.cc.ThirdContractTemplateDTO;
import com.valsalin.cus.model.dto.cc.ThirdTemplateQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoSubjectDTO;
import com.valsalin.cus.model.dto.customer.certification.CustomerContractDTO;
import com.valsalin.cus.model.dto.customer.certification.GetUrlDTO;
import com.valsalin.cus.model.dto.customer.contract.ContractPreviewDTO;
import com.valsalin.cus.model.dto.customer.contract.DownDTO;
import com.valsalin.cus.model.dto.customer.contract.PhysicalNotifyDTO;
import com.valsalin.cus.model.dto.fdd.NotifySignDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import com.valsalin.cus.service.business.adapter.cc.CcAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CertificationConfig;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.customer.contract.ContractBiz;
import com.valsalin.cus.service.business.enums.CusCertificationEnum;
import com.valsalin.cus.service.business.enums.CustomerAuthenticationStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerPaymentPayerIdentityEnum;
import com.valsalin.cus.service.business.enums.CustomerPaymentTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerStoreAuthEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.enums.contract.ContractBusinessNatureType;
import com.valsalin.cus.service.business.enums.contract.ContractBusinessType;
import com.valsalin.cus.service.business.enums.contract.ContractCurrencyType;
import com.valsalin.cus.service.business.enums.contract.ContractNatureType;
import com.valsalin.cus.service.business.enums.contract.ContractPlatform;
import com.valsalin.cus.service.business.enums.contract.ContractSealType;
import com.valsalin.cus.service.business.enums.contract.ContractSourceType;
import com.valsalin.cus.service.business.enums.contract.ContractType;
import com.valsalin.cus.service.business.enums.contract.IdentityType;
import com.valsalin.cus.service.business.enums.contract.SignInterfaceType;
import com.valsalin.cus.service.business.enums.contract.SignType;
import com.valsalin.cus.service.business.enums.contract.TemplateType;
import com.valsalin.cus.service.business.utils.CusRedisLockUtil;
import com.valsalin.cus.service.business.utils.SnowFlakeUtil;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.AesUtil;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Spring singleton whose state lives only in injected collaborators; the one lock this class takes
 * is the per-subject Redis lock in getSignUrl, so no other method here serialises concurrent
 * calls.
 */
@Service
public class CusContractBiz {

    private static final Logger log = LoggerFactory.getLogger(CusContractBiz.class);
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    private CusCustomerRepositoryService customerRepositoryService;
    @Autowired
    private CcAdapter ccAdapter;
    @Autowired
    private CusCustomerSubjectBiz cusCustomerSubjectBiz;
    @Autowired
    private CusCustomerPaymentInfoBiz cusCustomerPaymentInfoBiz;
    @Autowired
    private CusCustomerPaymentInfoRepositoryService customerPaymentInfoRepositoryService;
    @Autowired
    private CusPropertyConfig propertyConfig;
    /**
     * Source of system configuration values read by key, such as the template and agreement codes
     * used below.
     */
    @Autowired
    private SynTableRedisRepository synTableRedisRepository;
    @Autowired
    private CusCustomerSubjectService cusCustomerSubjectService;
    @Autowired
    private CusCertificationInfoService cusCertificationInfoService;
    @Autowired
    private CusCertificationInfoCustomerService cusCertificationInfoCustomerService;
    @Autowired
    private ScAdapter scAdapter;
    @Autowired
    private CusCustomerSubjectContractService cusCustomerSubjectContractService;
    @Autowired
    private CusCustomerSubjectCertificationService cusCustomerSubjectCertificationService;
    /**
     * Generates the ids given to new CusCustomerSubjectContract rows before they are saved.
     */
    @Autowired
    private IdSequenceGenerator idSequence;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private CusCertificationBiz cusCertificationBiz;
    @Autowired
    private CusCustomerStoreAuthBrandBiz cusCustomerStoreAuthBrandBiz;
    /**
     * Supplies the URL prefixes used to rewrite sign and preview links and the hosts
     * downContractByUrl is allowed to fetch from.
     */
    @Autowired
    private CertificationConfig certificationConfig;
    @Autowired
    private ContractBiz contractBiz;

    /**
     * Gets the contract-centre view of a customer's contracts: customer, then subjects, then local
     * non-deleted rows with a status and a sign status other than FOUR, then their codes, then
     * ccAdapter.queryList. It returns an empty list when the customer has no subject but null when
     * subjects exist and no row has a non-blank code, so callers must handle both results.
     */
    public List<ContractDTO> getContractByCustomerId(Long customerId) {
        // 根据cusCustomerId查询customerSubject
        List<CusCustomerSubject> customerSubjectList = cusCustomerSubjectBiz.getByCusCustomerId(customerId);
        if (CollUtil.isEmpty(customerSubjectList)) {
            return CollUtil.newArrayList();
        }
        List<Long> customerSubjectIdList = customerSubjectList.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<CusCustomerSubjectContract> cusCustomerSubjectContractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                // 待签署 或 已签署的
                .in(CusCustomerSubjectContract::getCusCustomerSubjectId, customerSubjectIdList)
                .isNotNull(CusCustomerSubjectContract::getStatus)
                .ne(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.FOUR.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // Rows whose code is null or blank are dropped so the remote query receives only real
        // codes; rows coded "A", "" and null yield ["A"].
        List<String> contactCodeList = cusCustomerSubjectContractList.stream().filter(item -> StrUtil.isNotBlank(item.getContactCode())).map(CusCustomerSubjectContract::getContactCode).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(contactCodeList)) {
            ThirdContractPagingDTO thirdContractPagingDTO = new ThirdContractPagingDTO();
            thirdContractPagingDTO.setCodeList(contactCodeList);
            return ccAdapter.queryList(thirdContractPagingDTO);
        }
        return null;
    }

    /** 获取合同预览链接 */
    public ContractResultDTO getContractPreviewUrl(ApiRequest<ContractPreviewDTO> apiRequest) {
        // The caller is resolved from the gateway login, through the system-centre user, to a
        // customer that must be fully authenticated; every failed Spring Assert throws
        // IllegalArgumentException carrying its message.
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        UserVO userVO = scAdapter.selectUserById(user.getId());
        Assert.notNull(userVO, "查询sc服务用户信息失败");
        Assert.isTrue(userVO.getCustomerId() != null, "当前账户尚未创建客户信息");
        CusCustomer cusCustomer = customerRepositoryService.getById(userVO.getCustomerId());
        Assert.isTrue(CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode().equals(cusCustomer.getAuthenticationStatus()), "客户尚未实名认证");
        ContractPreviewDTO previewDTO = apiRequest.getJsonData();
        CusCertificationInfo certificationInfo = null;
        // Certification info is optional here: it is loaded only when an id is sent, and is then
        // preferred over the subject as the source of the party name.
        if (previewDTO.getCusCertificationInfoId() != null) {
            certificationInfo = cusCertificationInfoService.getById(previewDTO.getCusCertificationInfoId());
        }
        CusCustomerSubject customerSubject;
        // An explicit subject id wins; otherwise the subject is derived from the certification
        // info, which then becomes mandatory.
        if (previewDTO.getCustomerSubjectId() != null) {
            customerSubject = cusCustomerSubjectService.getById(previewDTO.getCustomerSubjectId());
        } else {
            Assert.notNull(previewDTO.getCusCertificationInfoId(), "实名信息不能为空");
            Assert.notNull(certificationInfo, "实名信息不能为空");
            customerSubject = cusCustomerSubjectBiz.getByCusCertificationInfoId(certificationInfo.getId());
        }
        Assert.notNull(customerSubject, "查询客户主体信息失败, 请联系管理员");
        // The subject must belong to the logged-in customer, so a caller cannot preview with
        // another customer's subject id; the message matches the null check, so both failures read
        // the same.
        Assert.isTrue(isOwnSubject(cusCustomer.getId(), customerSubject.getId()), "查询客户主体信息失败, 请联系管理员");
        // Only subjects whose status equals ONE of CusCustomerSubjectStatusEnum may get a preview.
        Assert.isTrue(StrUtil.equals(CusCertificationEnum.CusCustomerSubjectStatusEnum.ONE.getValue(), customerSubject.getStatus()), "当前客户未实名, 请联系管理员");

        // Finds the subject's active, signed master: contract type ONE, sign status TWO (the value
        // written once signing completes) and status ONE, or null if none exists. The two branches
        // below use it in opposite ways: supplements require it and the master preview forbids it.
        CusCustomerSubjectContract cusCustomerSubjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .eq(CusCustomerSubjectContract::getCusCustomerSubjectId, customerSubject.getId())
                .eq(CusCustomerSubjectContract::getContractType, CusCertificationEnum.ContractTypeEnum.ONE.getValue())
                .eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.TWO.getValue())
                .eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));

        // A non-blank supplement template code selects the supplement preview; otherwise the
        // master agreement is previewed.
        if (StrUtil.isNotBlank(previewDTO.getSupplementTemplateCode())) {
            return covertSupplementContractPreviewUrl(customerSubject, cusCustomerSubjectContract, previewDTO);
        }
        return covertContractPreviewUrl(customerSubject, cusCustomerSubjectContract, certificationInfo, previewDTO, cusCustomer);
    }

    /**
     * Previews a supplement agreement under the signed master. It fails when the master is
     * missing, or when a signed, active supplement with the same template code already exists
     * under it, so each supplement template is signed once per master.
     */
    private ContractResultDTO covertSupplementContractPreviewUrl(CusCustomerSubject customerSubject, CusCustomerSubjectContract cusCustomerSubjectContract, ContractPreviewDTO previewDTO) {
        Assert.notNull(cusCustomerSubjectContract, "经销协议未签署, 请先签署经销协议");
        CusCustomerSubjectContract supplementContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .eq(CusCustomerSubjectContract::getParentId, cusCustomerSubjectContract.getId())
                .eq(CusCustomerSubjectContract::getContractType, CusCertificationEnum.ContractTypeEnum.TWO.getValue())
                .eq(CusCustomerSubjectContract::getTemplateCode, previewDTO.getSupplementTemplateCode())
                .eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.TWO.getValue())
                .eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        if (supplementContract != null) {
            throw new IllegalArgumentException("已签署补充协议,无需重复签署");
        }

        // A fixed literal is passed as the platform customer id here, while the sign path passes
        // certificationInfo.getFddCustomerId().
        ThirdContractDTO thirdContractDTO = covertSupplementContractContract(customerSubject, "法大大", cusCustomerSubjectContract, previewDTO.getSupplementTemplateCode());
        // previewHtml is set only when the request carries YesOrNoEnum.YES's code; otherwise the
        // DTO keeps its default value.
        if (YesOrNoEnum.YES.getCode().equals(previewDTO.getPreviewHtml())) {
            thirdContractDTO.setPreviewHtml(Boolean.TRUE);
        }
        return ccAdapter.getContractPreviewUrl(thirdContractDTO);
    }

    /**
     * Validates and stores the contact data and payment accounts that the master contract text
     * will show, then previews the master agreement. Phone, address and at least one payment entry
     * are required.
     */
    private ContractResultDTO covertContractPreviewUrl(CusCustomerSubject customerSubject, CusCustomerSubjectContract cusCustomerSubjectContract, CusCertificationInfo certificationInfo, ContractPreviewDTO dto, CusCustomer cusCustomer) {
        Assert.isTrue(StrUtil.isNotBlank(dto.getPhone()), "联系电话不能为空");
        Assert.isTrue(StrUtil.isNotBlank(dto.getAddress()), "联系地址不能为空");
        Assert.isTrue(CollUtil.isNotEmpty(dto.getCustomerPaymentDTOList()), "客户付款信息不能为空");
        // An active signed master means the subject has already signed, so no master preview is
        // offered.
        if (cusCustomerSubjectContract != null) {
            throw new IllegalArgumentException("当前客户已签署合同");
        }
        // The party name is the person name for PERSON subjects and the company name for every
        // other type. It comes from the certification info when one was loaded and from the
        // subject otherwise, and is the account name the payment check compares against.
        String name = "";
        if (CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(customerSubject.getSubjectType())) {
            name = certificationInfo != null ? certificationInfo.getPersonName() : customerSubject.getPersonName();
        } else {
            name = certificationInfo != null ? certificationInfo.getCompanyName() : customerSubject.getCompanyName();
        }
        cusCustomerPaymentInfoBiz.checkCustomerPayment(dto.getCustomerPaymentDTOList(), name);
        // 校验客户主体是否包含该帐户名称的收款信息
        List<CusCustomerPaymentInfo> customerPaymentInfoList = cusCustomerPaymentInfoBiz.assembleCusCustomerPaymentInfos(cusCustomer.getId(), dto.getCustomerPaymentDTOList(), false);
        List<Long> paymentInfoIdList = customerPaymentInfoList.stream().map(BaseDo::getId).collect(Collectors.toList());
        // Collects other non-deleted payment infos with the same account name and payer identity
        // CUSTOMER_OBJECT whose ids are not in the freshly assembled list; both lists go to
        // updatePaymentInfoList below.
        List<CusCustomerPaymentInfo> cusCustomerPaymentInfos = customerPaymentInfoRepositoryService.list(new QueryWrapper<CusCustomerPaymentInfo>().lambda()
                .notIn(BaseDo::getId, paymentInfoIdList)
                .eq(CusCustomerPaymentInfo::getAccountName, name)
                .eq(CusCustomerPaymentInfo::getPayerIdentity, CustomerPaymentPayerIdentityEnum.CUSTOMER_OBJECT.getCode())
                .eq(CusCustomerPaymentInfo::getIsDelete, Boolean.FALSE));

        // These setters change the in-memory entities, which are then handed to
        // updatePaymentInfoList; covertContract below reads these same objects for the address and
        // phone fields.
        customerSubject.setContactPhone(dto.getPhone());
        cusCustomer.setAddress(dto.getAddress());
        cusCustomer.setCity(dto.getCity());
        cusCustomer.setCityId(dto.getCityId());
        cusCustomer.setProvince(dto.getProvince());
        cusCustomer.setProvinceId(dto.getProvinceId());
        // 同步更新用户信息
        cusCustomer.setAddress(dto.getAddress());
        // 处理保存客户付款信息
        customerRepositoryService.updatePaymentInfoList(cusCustomer, customerPaymentInfoList, cusCustomerPaymentInfos, customerSubject);

        // isDecrypt is TRUE on this path, so covertContract decrypts the address, contact phone
        // and account numbers with the configured key before writing them into the fields.
        ThirdContractDTO thirdContractDTO = covertContract(cusCustomer, customerSubject, customerPaymentInfoList, Boolean.TRUE, "法大大");
        if (YesOrNoEnum.YES.getCode().equals(dto.getPreviewHtml())) {
            thirdContractDTO.setPreviewHtml(Boolean.TRUE);
        }
        return ccAdapter.getContractPreviewUrl(thirdContractDTO);
    }

    /**
     * Builds the contract-centre request for a supplement agreement tied to a master contract by
     * the master's code. The party and contract settings match covertContract except the contract
     * nature. The text fields carry today's date, the master's effective date, the master's code
     * and a fixed contract name.
     */
    private ThirdContractDTO covertSupplementContractContract(CusCustomerSubject customerSubject, String fddCustomerId, CusCustomerSubjectContract cusCustomerSubjectContract, String supplementTemplateCode) {
        ThirdContractDTO thirdContractDTO = new ThirdContractDTO();
        thirdContractDTO.setContractTemplateCode(supplementTemplateCode);
        // The master's contract code is what links the supplement to its parent on the remote
        // side.
        thirdContractDTO.setMasterContractCode(cusCustomerSubjectContract.getContactCode());

        thirdContractDTO.setBusinessUniqueType(CusCertificationEnum.ContractTypeEnum.ONE.getValue());
        thirdContractDTO.setEffectiveTimeStart(new Date());
        // The validity end is a constant parsed with the given pattern, so every contract built
        // here shares it; the start is the moment of the call.
        DateTime maxDateTime = DateUtil.parse("2099-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        thirdContractDTO.setEffectiveTimeEnd(maxDateTime);
        // 0=主合同,1=补充协议
        thirdContractDTO.setContractNature(ContractNatureType.SIDE_AGREEMENT.getNo());

        // The subject id and subject code, not the customer's, are sent as the contract's customer
        // id and code.
        thirdContractDTO.setCustomerId(customerSubject.getId().toString());
        thirdContractDTO.setCustomerCode(customerSubject.getCode());
        // COMPANY and INDIVIDUAL_BUSINESS subjects are named by company name; every other type is
        // named by person name.
        if (CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue().equals(customerSubject.getSubjectType())
                || CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue().equals(customerSubject.getSubjectType())) {
            thirdContractDTO.setCustomerName(customerSubject.getCompanyName());
        } else {
            thirdContractDTO.setCustomerName(customerSubject.getPersonName());
        }
        // 我方身份(0:甲方,1:乙方,2:丙方,3其他方)
        thirdContractDTO.setOurIdentity(IdentityType.PARTY_A.getNo());
        // Our identity is sent as a number and the other party's identity as a string.
        thirdContractDTO.setOtherIdentity(IdentityType.PARTY_B.getNo().toString());
        thirdContractDTO.setContractAmount(BigDecimal.ZERO);
        // 币种(1-人民币)
        thirdContractDTO.setContractCurrency(ContractCurrencyType.RMB.getNo());
        //  业务类型(1-商品销售)
        thirdContractDTO.setBusinessType(ContractBusinessType.GOODS_SALES.getNo());
        //  业务性质(0-商品采购, 1-商品销售, 2-服务采购, 3-服务提供, 4-加工)
        thirdContractDTO.setBusinessNature(ContractBusinessNatureType.GOODS_SALES.getNo());
        // 合同类型(0:交易合同;)
        thirdContractDTO.setContractType(ContractType.TYPE_0.getNo());
        // 逻辑订单号
        thirdContractDTO.setOrderNo(String.valueOf(SnowFlakeUtil.getId()));
        //  签章类型(0-电子印章, 1-手写签名, 2-电子印章&手写签名)
        thirdContractDTO.setSignType(SignType.ELECTRONIC_SEAL.getNo());
        // 印章类型(0-合同专用章, 1-标准电子印章, 2-私人印章)
        thirdContractDTO.setSealType(ContractSealType.CONTRACT.getNo());
        // 签署平台(0-云采用户小程序, 1-云采后台,2-个人小程序)
        thirdContractDTO.setSignPlatform(ContractPlatform.YUNCAI_MINI_APP.getNo());
        // 0智元易, 1云采
        thirdContractDTO.setSourceType(ContractSourceType.YUNCAI.getNo());
        // 1 e签宝， 2 法大大
        thirdContractDTO.setSignInterfacePlatform(SignInterfaceType.FDD.getNo());
        thirdContractDTO.setFddCustomerId(fddCustomerId);
        // Customer type collapses to two values: PERSON stays PERSON, and every other subject
        // type, INDIVIDUAL_BUSINESS included, is sent as COMPANY.
        if (CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(customerSubject.getSubjectType())) {
            thirdContractDTO.setCustomerType(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue());
        } else {
            thirdContractDTO.setCustomerType(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue());
        }
        // 封装动态文本域
        List<FieldDataDTO<String>> fieldList = CollUtil.newArrayList();
        // The customerName field uses the person name only for PERSON subjects, so an
        // INDIVIDUAL_BUSINESS subject shows its company name here too.
        FieldDataDTO<String> customerName = FieldDataDTO.<String>builder().key("customerName").value(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(customerSubject.getSubjectType())
                        ? customerSubject.getPersonName() : customerSubject.getCompanyName())
                .build();
        fieldList.add(customerName);
        // One Date instance feeds all three date fields, so year, month and day come from the same
        // instant.
        Date date = new Date();
        // The "yy" pattern writes only the last two digits of the year.
        fieldList.add(FieldDataDTO.<String>builder().key("year").value(new SimpleDateFormat("yy", Locale.CHINESE).format(date)).build());
        // DateUtil.month is zero-based, hence the +1: in March it returns 2 and "3" is written.
        // dayOfMonth is already one-based.
        fieldList.add(FieldDataDTO.<String>builder().key("month").value(String.valueOf(DateUtil.month(date) + 1)).build());
        fieldList.add(FieldDataDTO.<String>builder().key("day").value(String.valueOf(DateUtil.dayOfMonth(date))).build());

        // The sign* fields come from the master's effective time, so they show when the master
        // took effect, not when the supplement is created.
        Date effectiveTime = cusCustomerSubjectContract.getEffectiveTime();
        fieldList.add(FieldDataDTO.<String>builder().key("signYear").value(new SimpleDateFormat("yy", Locale.CHINESE).format(effectiveTime)).build());
        fieldList.add(FieldDataDTO.<String>builder().key("signMonth").value(String.valueOf(DateUtil.month(effectiveTime) + 1)).build());
        fieldList.add(FieldDataDTO.<String>builder().key("signDay").value(String.valueOf(DateUtil.dayOfMonth(effectiveTime))).build());

        fieldList.add(FieldDataDTO.<String>builder().key("contractCode").value(cusCustomerSubjectContract.getContactCode()).build());
        // The contract name field is always the fixed label for the distribution agreement.
        fieldList.add(FieldDataDTO.<String>builder().key("contractName").value("经销协议").build());
        thirdContractDTO.setFieldList(fieldList);
        return thirdContractDTO;
    }

    /**
     * Builds the master-agreement request. The template comes from the currently effective
     * template set, and the party and contract settings are constants. The text and grid fields
     * are filled from the customer, the subject and the payment list. isDecrypt chooses whether
     * stored values are decrypted first, and each call draws a new snowflake order number.
     */
    private ThirdContractDTO covertContract(CusCustomer cusCustomer, CusCustomerSubject customerSubject,
                                            List<CusCustomerPaymentInfo> customerPaymentInfoList, Boolean isDecrypt, String fddCustomerId) {
        ThirdContractDTO thirdContractDTO = new ThirdContractDTO();
        // A blank purchase mode stops the build; getContractSignUrl later stores this same mode as
        // the contract row's type.
        Assert.isTrue(StrUtil.isNotBlank(cusCustomer.getPurchaseMode()), "客户采购模式不能为空");
        TemplateQueryDTO templateQueryDTO = new TemplateQueryDTO();
        // Queries the template set with contract name "1" and uses its master template; a null
        // result fails the assertion.
        templateQueryDTO.setContractName("1");
        // 查询生效的合同模板
        TemplateSideAgreementVO templateSideAgreement = ccAdapter.findTemplateSideAgreement(templateQueryDTO);
        Assert.notNull(templateSideAgreement, "查无生效合同模板, 请联系管理员");
        thirdContractDTO.setContractTemplateCode(templateSideAgreement.getMasterTemplate().getCode());
        //CUS_CUSTOMER_SUBJECT_CONTRACT
        thirdContractDTO.setBusinessUniqueType(CusCertificationEnum.ContractTypeEnum.ONE.getValue());
        thirdContractDTO.setEffectiveTimeStart(new Date());
        DateTime maxDateTime = DateUtil.parse("2099-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        thirdContractDTO.setEffectiveTimeEnd(maxDateTime);
        // 合同性质(0-经销协议, 1-补充协议, 2-补充协议(补充主体))
        thirdContractDTO.setContractNature(ContractNatureType.NORMAL.getNo());

        thirdContractDTO.setCustomerId(customerSubject.getId().toString());
        thirdContractDTO.setCustomerCode(customerSubject.getCode());
        if (CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue().equals(customerSubject.getSubjectType())
                || CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue().equals(customerSubject.getSubjectType())) {
            thirdContractDTO.setCustomerName(customerSubject.getCompanyName());
        } else {
            thirdContractDTO.setCustomerName(customerSubject.getPersonName());
        }
        // 我方身份(0:甲方,1:乙方,2:丙方,3其他方)
        thirdContractDTO.setOurIdentity(IdentityType.PARTY_A.getNo());
        thirdContractDTO.setOtherIdentity(IdentityType.PARTY_B.getNo().toString());
        thirdContractDTO.setContractAmount(BigDecimal.ZERO);
        // 币种(1-人民币)
        thirdContractDTO.setContractCurrency(ContractCurrencyType.RMB.getNo());
        // 业务类型(1-商品销售)
        thirdContractDTO.setBusinessType(ContractBusinessType.GOODS_SALES.getNo());
        // 业务性质(0-商品采购, 1-商品销售, 2-服务采购, 3-服务提供, 4-加工)
        thirdContractDTO.setBusinessNature(ContractBusinessNatureType.GOODS_SALES.getNo());
        // 合同类型(0:交易合同;)
        thirdContractDTO.setContractType(ContractType.TYPE_0.getNo());
        // 逻辑订单号
        thirdContractDTO.setOrderNo(String.valueOf(SnowFlakeUtil.getId()));
        //  签章类型(0-电子印章, 1-手写签名, 2-电子印章&手写签名)
        thirdContractDTO.setSignType(SignType.ELECTRONIC_SEAL.getNo());
        // 印章类型(0-合同专用章, 1-标准电子印章, 2-私人印章)
        thirdContractDTO.setSealType(ContractSealType.CONTRACT.getNo());
        // 签署平台(0-云采用户小程序, 1-云采后台,2-个人小程序)
        thirdContractDTO.setSignPlatform(ContractPlatform.YUNCAI_MINI_APP.getNo());
        // 0智元易, 1云采
        thirdContractDTO.setSourceType(ContractSourceType.YUNCAI.getNo());
        // 1 e签宝， 2 法大大
        thirdContractDTO.setSignInterfacePlatform(SignInterfaceType.FDD.getNo());
        thirdContractDTO.setFddCustomerId(fddCustomerId);
        if (CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(customerSubject.getSubjectType())) {
            thirdContractDTO.setCustomerType(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue());
        } else {
            thirdContractDTO.setCustomerType(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue());
        }

        // 封装动态文本域
        List<FieldDataDTO<String>> fieldList = CollUtil.newArrayList();
        FieldDataDTO<String> customerName = FieldDataDTO.<String>builder().key("customerName").value(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(customerSubject.getSubjectType())
                        ? customerSubject.getPersonName() : customerSubject.getCompanyName())
                .build();
        fieldList.add(customerName);
        fieldList.add(FieldDataDTO.<String>builder().key("year").value(new SimpleDateFormat("yy", Locale.CHINESE).format(new Date())).build());
        fieldList.add(FieldDataDTO.<String>builder().key("month").value(String.valueOf(DateUtil.month(new Date()) + 1)).build());
        fieldList.add(FieldDataDTO.<String>builder().key("day").value(String.valueOf(DateUtil.dayOfMonth(new Date()))).build());
        // The idCard field holds the ID card number for PERSON subjects and the organization code
        // for any other type.
        FieldDataDTO<String> idCard = FieldDataDTO.<String>builder().key("idCard").value(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue().equals(customerSubject.getSubjectType())
                        ? customerSubject.getIdCard() : customerSubject.getOrganization())
                .build();
        fieldList.add(idCard);
        fieldList.add(FieldDataDTO.<String>builder().key("legal").value(customerSubject.getLegalName()).build());

        // With isDecrypt the stored address is decrypted with the configured key; otherwise it is
        // used as stored. The field is province, city and address joined with no separator.
        String address = "";
        if (isDecrypt) {
            address = AesUtil.decryptMysql(cusCustomer.getAddress(), propertyConfig.getEncrypterKey());
        } else {
            address = cusCustomer.getAddress();
        }
        fieldList.add(FieldDataDTO.<String>builder().key("address").value(cusCustomer.getProvince() + cusCustomer.getCity() + address).build());
        String contactPhone = customerSubject.getContactPhone();
        // The phone is decrypted only when isDecrypt is set and the value is non-blank; if the
        // contact phone is blank either way, the subject's mobile is used.
        if(isDecrypt && StrUtil.isNotBlank(contactPhone)){
            contactPhone = AesUtil.decryptMysql(contactPhone, propertyConfig.getEncrypterKey());
        }else{
            contactPhone = customerSubject.getContactPhone();
        }

        if (StrUtil.isBlank(contactPhone)) {
            contactPhone = customerSubject.getMobile();
        }
        fieldList.add(FieldDataDTO.<String>builder().key("phone").value(contactPhone).build());
        thirdContractDTO.setFieldList(fieldList);

        // Builds the payInfo grid with one row per payment info, keyed payType (the description
        // mapped from the type code), accountName, bankName and account. The account is decrypted
        // only when isDecrypt is set. Two payment infos give two rows; an empty list gives an
        // empty grid.
        List<Map<String, String>> mapList = CollUtil.newArrayList();
        for (CusCustomerPaymentInfo cusCustomerPaymentInfo : customerPaymentInfoList) {
            HashMap<String, String> map = new HashMap<>();
            map.put("payType", CustomerPaymentTypeEnum.getDescByCode(cusCustomerPaymentInfo.getPaymentType()));
            map.put("accountName", cusCustomerPaymentInfo.getAccountName());
            map.put("bankName", cusCustomerPaymentInfo.getBank());
            if (isDecrypt) {
                map.put("account", AesUtil.decryptMysql(cusCustomerPaymentInfo.getAccount(), propertyConfig.getEncrypterKey()));
            } else {
                map.put("account", cusCustomerPaymentInfo.getAccount());
            }
            mapList.add(map);
        }

        FieldDataDTO<List<Map<String, String>>> payInfoDto = FieldDataDTO.<List<Map<String, String>>>builder().key("payInfo").value(mapList).build();
        List<FieldDataDTO<List<Map<String, String>>>> gridList = CollUtil.newArrayList();
        gridList.add(payInfoDto);
        thirdContractDTO.setGridList(gridList);
        return thirdContractDTO;
    }

    /** 获取签署链接 */
    public ContractResultDTO getSignUrl(ApiRequest<GetUrlDTO> apiRequest) {
        // A missing body becomes a request with client type "1" and no ids, so it then fails the
        // certification-id check in the else branch below.
        GetUrlDTO dto = apiRequest.getJsonData();
        if (dto == null) {
            dto = new GetUrlDTO();
            dto.setClientType("1");
        }
        // Uses the same caller resolution as the preview, plus a null check on the customer
        // record.
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        UserVO userVO = scAdapter.selectUserById(user.getId());
        Assert.notNull(userVO, "查询sc服务用户信息失败");
        Assert.isTrue(userVO.getCustomerId() != null, "当前账户尚未创建客户信息");
        CusCustomer cusCustomer = customerRepositoryService.getById(userVO.getCustomerId());
        Assert.notNull(cusCustomer, "客户信息不存在");
        Assert.isTrue(CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode().equals(cusCustomer.getAuthenticationStatus()), "客户尚未实名认证");
        CusCertificationInfo certificationInfo = null;
        if (dto.getCusCertificationInfoId() != null) {
            certificationInfo = cusCertificationInfoService.getById(dto.getCusCertificationInfoId());
        }
        CusCustomerSubject customerSubject;
        // With a subject id, the certification info is derived again: the subject's certification
        // links are loaded, and the first online, authenticated info found replaces any info
        // loaded from the request id. Its platform customer id is the one the new contract is
        // signed under.
        if (dto.getCustomerSubjectId() != null) {
            customerSubject = cusCustomerSubjectService.getById(dto.getCustomerSubjectId());
            List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList = cusCustomerSubjectCertificationService.list(new QueryWrapper<CusCustomerSubjectCertification>().lambda()
                    .eq(CusCustomerSubjectCertification::getCusCustomerSubjectId, customerSubject.getId()));
            List<Long> cusCertificationInfoIdList = cusCustomerSubjectCertificationList.stream().map(CusCustomerSubjectCertification::getCusCertificationInfoId).collect(Collectors.toList());
            List<CusCertificationInfo> certificationInfos = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
                    .in(CusCertificationInfo::getId, cusCertificationInfoIdList)
                    .eq(CusCertificationInfo::getCertificationMethod, CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue())
                    .eq(CusCertificationInfo::getCertificationStatus, CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue()));
            Assert.isTrue(CollUtil.isNotEmpty(certificationInfos), "查询客户线上实名信息失败, 请联系管理员");
            certificationInfo = certificationInfos.get(0);
        } else {
            // Without a subject id, both the certification id and its record are required, and the
            // subject is found from that certification.
            Assert.notNull(dto.getCusCertificationInfoId(), "实名信息id不能为空, 请联系管理员");
            Assert.notNull(certificationInfo, "查询客户实名信息失败, 请联系管理员");
            customerSubject = cusCustomerSubjectBiz.getByCusCertificationInfoId(certificationInfo.getId());
        }
        Assert.notNull(customerSubject, "查询客户主体信息失败, 请联系管理员");
        // Same ownership and status checks as the preview.
        Assert.isTrue(isOwnSubject(cusCustomer.getId(), customerSubject.getId()), "查询客户主体信息失败, 请联系管理员");
        Assert.isTrue(StrUtil.equals(CusCertificationEnum.CusCustomerSubjectStatusEnum.ONE.getValue(), customerSubject.getStatus()), "当前客户未实名, 请联系管理员");

        String lockKey = null;
        RedisReentrantLock lock = null;
        // The catch and finally below wrap the pending-row lookup and the creation of any new row,
        // so these run while the per-subject lock is held.
        try {
            //加锁
            lockKey = "cus:contract:sign:" + customerSubject.getId();
            // The key holds the subject id, so two sign requests for one subject run one after the
            // other while different subjects proceed in parallel.
            lock = CusRedisLockUtil.lock(lockKey, "客户正在被操作,请稍后重试!");
            // Loads the subject's non-deleted, active master whose sign status is anything but
            // FOUR; each branch then checks its sign status itself.
            CusCustomerSubjectContract cusCustomerSubjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                    .eq(CusCustomerSubjectContract::getCusCustomerSubjectId, customerSubject.getId())
                    .eq(CusCustomerSubjectContract::getContractType, CusCertificationEnum.ContractTypeEnum.ONE.getValue())
                    .ne(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.FOUR.getValue())
                    .eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue())
                    .eq(BaseDo::getIsDelete, Boolean.FALSE));

            if (StrUtil.isNotBlank(dto.getSupplementTemplateCode())) {
                return getSupplementContractSignUrl(cusCustomerSubjectContract, customerSubject, dto, certificationInfo);
            }
            return getContractSignUrl(cusCustomerSubjectContract, customerSubject, dto, cusCustomer, certificationInfo);
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("cusContractBiz.getSignUrl Error:", e);
            }
            throw e;
        } finally {
            // lock stays null when acquisition throws, so unlock runs only for a lock actually
            // obtained; it runs after the work on every path, including exceptions.
            if (null != lock) {
                //解锁
                CusRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    /**
     * Returns a signing link for a supplement agreement. The master must exist with sign status
     * TWO. A pending supplement (sign status THERE) for the same template under this master is
     * reused; otherwise a new remote contract is created and a pending row is saved.
     */
    private ContractResultDTO getSupplementContractSignUrl(CusCustomerSubjectContract cusCustomerSubjectContract, CusCustomerSubject customerSubject, GetUrlDTO dto, CusCertificationInfo certificationInfo) {
        if (cusCustomerSubjectContract == null || !CusCertificationEnum.SignContractStatusEnum.TWO.getValue().equals(cusCustomerSubjectContract.getSignContractStatus())) {
            throw new IllegalArgumentException("经销协议未签署, 请先签署经销协议");
        }
        CusCustomerSubjectContract subjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .eq(CusCustomerSubjectContract::getCusCustomerSubjectId, customerSubject.getId())
                .eq(CusCustomerSubjectContract::getContractType, CusCertificationEnum.ContractTypeEnum.TWO.getValue())
                .eq(CusCustomerSubjectContract::getTemplateCode, dto.getSupplementTemplateCode())
                .eq(CusCustomerSubjectContract::getParentId, cusCustomerSubjectContract.getId())
                .eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.THERE.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // To reuse a pending row, the contract centre is asked for its sign result. If signing has
        // already succeeded, the row is marked signed and active and updated, and then "合同已签署" is
        // thrown, so the caller gets an error while the stored state is brought up to date.
        if (subjectContract != null && StrUtil.isNotBlank(subjectContract.getContactCode())) {
            ThirdContractQueryDTO thirdContractPagingDTO = new ThirdContractQueryDTO();
            thirdContractPagingDTO.setCode(subjectContract.getContactCode());
            ContractSignResultDTO info = ccAdapter.getSignResult(thirdContractPagingDTO);
            Assert.notNull(info, "查无合同信息,请联系管理员");
            ContractResultDTO resultDTO = new ContractResultDTO();
            if (info.isSuccess()) {
                // 已签署 更新补充协议状态
                subjectContract.setSignContractStatus(CusCertificationEnum.SignContractStatusEnum.TWO.getValue());
                subjectContract.setStatus(CusCertificationEnum.ContractStatusEnum.ONE.getValue());
                // A failed lookup of the remote effective time is only logged; the status update
                // still runs and the effective time stays as it was.
                try {
                    ContractDTO contractDTO = ccAdapter.getInfo(thirdContractPagingDTO);
                    if (contractDTO != null) {
                        subjectContract.setEffectiveTime(contractDTO.getEffectiveTime());
                    }
                } catch (Exception e) {
                    log.error("查询补充协议合同信息失败 code=[{}], msg=[{}]", thirdContractPagingDTO.getCode(), e.getMessage());
                }
                cusCustomerSubjectContractService.updateById(subjectContract);
                throw new IllegalArgumentException("合同已签署");
            }
            // Not signed yet: the remote sign result, with its existing signing link, is copied
            // into the response.
            BeanConvertUtil.copyProperties(info, resultDTO);
            // Client type ONE swaps the configured sign prefix for the redirect URL and type TWO
            // for the sign-request URL; any other client type gets the link unchanged. The
            // configured sign URL is the pattern given to replaceAll.
            if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.ONE.getValue(), dto.getClientType())) {
                resultDTO.setSignUrl(resultDTO.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getRedirectUrl()));
            }
            if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.TWO.getValue(), dto.getClientType())) {
                resultDTO.setSignUrl(resultDTO.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getSignRequestUrl()));
            }
            return resultDTO;
        }
        // certificationInfo is non-null here because getSignUrl either asserted it or took it from
        // a non-empty list.
        ThirdContractDTO thirdContractDTO = covertSupplementContractContract(customerSubject, certificationInfo.getFddCustomerId(), cusCustomerSubjectContract, dto.getSupplementTemplateCode());
        ContractResultDTO result = ccAdapter.getSignUrl(thirdContractDTO);

        // The new row records the remote code and id, points to the master through parentId and
        // has contract type TWO. It starts in sign status THERE until callBack or a later
        // getSignUrl marks it signed, and its type stays null, while a master row stores the
        // purchase mode there.
        CusCustomerSubjectContract contract = new CusCustomerSubjectContract();
        contract.setContactCode(result.getContactCode());
        contract.setContractId(result.getContractId());
        contract.setType(null);
        contract.setParentId(cusCustomerSubjectContract.getId());
        contract.setContractType(CusCertificationEnum.ContractTypeEnum.TWO.getValue());
        contract.setSignContractStatus(CusCertificationEnum.SignContractStatusEnum.THERE.getValue());
        contract.setCusCustomerSubjectId(customerSubject.getId());
        contract.setId(idSequence.generateId(CusCustomerSubjectContract.class));
        contract.setSignType(CusCertificationEnum.SignTypeEnum.ONE.getValue());
        contract.setTemplateCode(dto.getSupplementTemplateCode());
        // Fills the base system columns before the insert.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(contract);
        // 保存合同
        cusCustomerSubjectContractService.save(contract);
        if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.ONE.getValue(), dto.getClientType())) {
            result.setSignUrl(result.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getRedirectUrl()));
        }
        if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.TWO.getValue(), dto.getClientType())) {
            result.setSignUrl(result.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getSignRequestUrl()));
        }
        return result;
    }

    /**
     * Returns a signing link for the master agreement. It reuses a pending row when one exists;
     * otherwise it creates the remote contract from the customer's stored payment infos and saves
     * a pending row.
     */
    private ContractResultDTO getContractSignUrl(CusCustomerSubjectContract cusCustomerSubjectContract, CusCustomerSubject customerSubject, GetUrlDTO dto, CusCustomer cusCustomer, CusCertificationInfo certificationInfo) {
        // Fails fast when the system config has no value for this key.
        String contractTemplateCode = synTableRedisRepository.getSystemConfigValue("PC_CONTRACT_TEMPLATE_CODE");
        Assert.isTrue(StrUtil.isNotBlank(contractTemplateCode), "查询批采经销协议合同模板编码失败");
        // Only a master already in sign status TWO blocks a new link; a master row in any other
        // sign status lets the flow go on.
        if (cusCustomerSubjectContract != null && CusCertificationEnum.SignContractStatusEnum.TWO.getValue().equals(cusCustomerSubjectContract.getSignContractStatus())) {
            throw new IllegalArgumentException("当前客户已签署合同");
        }
        // Looks for a pending row (sign status THERE) of the subject, whatever its contract type.
        CusCustomerSubjectContract subjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .eq(CusCustomerSubjectContract::getCusCustomerSubjectId, customerSubject.getId())
                .eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.THERE.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        if (subjectContract != null && StrUtil.isNotBlank(subjectContract.getContactCode())) {
            ThirdContractQueryDTO thirdContractPagingDTO = new ThirdContractQueryDTO();
            thirdContractPagingDTO.setCode(subjectContract.getContactCode());
            ContractSignResultDTO info = ccAdapter.getSignResult(thirdContractPagingDTO);
            Assert.notNull(info, "查无合同信息,请联系管理员");
            ContractResultDTO resultDTO = new ContractResultDTO();
            // When the remote side reports success, contractSuccess flips the row and its
            // customers to signed and activates their accounts, and then the request is rejected
            // with "合同已签署".
            if (info.isSuccess()) {
                // 已签署 更新客户状态 并 激活账户
                contractSuccess(subjectContract);
                throw new IllegalArgumentException("合同已签署");
            }
            BeanConvertUtil.copyProperties(info, resultDTO);
            if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.ONE.getValue(), dto.getClientType())) {
                resultDTO.setSignUrl(resultDTO.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getRedirectUrl()));
            }
            if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.TWO.getValue(), dto.getClientType())) {
                resultDTO.setSignUrl(resultDTO.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getSignRequestUrl()));
            }
            return resultDTO;
        }

        // Payment infos are read from storage here (payer identity CUSTOMER_OBJECT, not deleted),
        // whereas the preview assembles them from the request; at least one is required.
        List<CusCustomerPaymentInfo> cusCustomerPaymentInfos = customerPaymentInfoRepositoryService.list(new QueryWrapper<CusCustomerPaymentInfo>().lambda()
                .eq(CusCustomerPaymentInfo::getCusCustomerId, cusCustomer.getId())
                .eq(CusCustomerPaymentInfo::getPayerIdentity, CustomerPaymentPayerIdentityEnum.CUSTOMER_OBJECT.getCode())
                .eq(CusCustomerPaymentInfo::getIsDelete, Boolean.FALSE));
        Assert.isTrue(CollUtil.isNotEmpty(cusCustomerPaymentInfos), "付款主体不能为空");
        // isDecrypt is FALSE here, so covertContract writes the stored values into the fields as
        // they are.
        ThirdContractDTO thirdContractDTO = covertContract(cusCustomer, customerSubject, cusCustomerPaymentInfos, Boolean.FALSE, certificationInfo.getFddCustomerId());
        //获取签约链接
        ContractResultDTO result = ccAdapter.getSignUrl(thirdContractDTO);
        // The pending master row stores the purchase mode as its type and the template code
        // covertContract actually used, and starts in sign status THERE.
        CusCustomerSubjectContract contract = new CusCustomerSubjectContract();
        contract.setContactCode(result.getContactCode());
        contract.setContractId(result.getContractId());
        // 采购模式(0-经销, 1-代销)
        contract.setType(cusCustomer.getPurchaseMode());
        // 合同类型(1-经销协议, 2-补充协议, 3-补充协议(云采暂时不用保存))
        contract.setContractType(CusCertificationEnum.ContractTypeEnum.ONE.getValue());
        contract.setSignContractStatus(CusCertificationEnum.SignContractStatusEnum.THERE.getValue());
        contract.setCusCustomerSubjectId(customerSubject.getId());
        contract.setId(idSequence.generateId(CusCustomerSubjectContract.class));
        contract.setSignType(CusCertificationEnum.SignTypeEnum.ONE.getValue());
        contract.setTemplateCode(thirdContractDTO.getContractTemplateCode());

        baseDaoInitialService.initialInsertBaseDaoSystemValue(contract);
        // 保存合同
        cusCustomerSubjectContractService.save(contract);
        if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.ONE.getValue(), dto.getClientType())) {
            result.setSignUrl(result.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getRedirectUrl()));
        }
        if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.TWO.getValue(), dto.getClientType())) {
            result.setSignUrl(result.getSignUrl().replaceAll(certificationConfig.getSignUrl(), certificationConfig.getSignRequestUrl()));
        }
        return result;
    }

    /**
     * Completes a master contract. Every customer linked to the subject is flagged as signed, and
     * the row gets sign status TWO, status ONE and effective time now. Both are persisted by
     * updateCustomer, and only after that are the customers' accounts activated through the system
     * centre.
     */
    private void contractSuccess(CusCustomerSubjectContract cusCustomerSubjectContract) {
        List<Long> cusCustomerIdList = cusCustomerSubjectService.findCusCustomer(cusCustomerSubjectContract.getCusCustomerSubjectId(), null);
        List<CusCustomer> customerList = customerRepositoryService.listByIds(cusCustomerIdList);
        for (CusCustomer c : customerList) {
            c.setIsSignContract(YesOrNoEnum.YES.getCode());
        }
        // 已签署  更新客户状态 并 激活账户
        cusCustomerSubjectContract.setSignContractStatus(CusCertificationEnum.SignContractStatusEnum.TWO.getValue());
        cusCustomerSubjectContract.setStatus(CusCertificationEnum.ContractStatusEnum.ONE.getValue());
        cusCustomerSubjectContract.setEffectiveTime(new Date());
        cusCustomerSubjectService.updateCustomer(cusCustomerSubjectContract, customerList);
        scAdapter.activateAccountList(cusCustomerIdList);
    }

    /** 合同回调 */
    public void callBack(NotifySignDTO dto) {
        // Handles a sign notification: only a result_code of "3000" is processed and any other
        // code returns silently. The notice's contract_id is matched against the stored contract
        // code, and the row must exist.
        Assert.notNull(dto, "回调内容不能为空");
        if (!StrUtil.equals(dto.getResult_code(), "3000")) {
            return;
        }

        CusCustomerSubjectContract cusCustomerSubjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .eq(CusCustomerSubjectContract::getContactCode, dto.getContract_id())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        Assert.notNull(cusCustomerSubjectContract, "查无合同签署记录");
        // A supplement row (type TWO) is only marked signed, active and effective now; any other
        // type goes through contractSuccess, which also updates and activates the customers.
        if (StrUtil.equals(cusCustomerSubjectContract.getContractType(), CusCertificationEnum.ContractTypeEnum.TWO.getValue())) {
            cusCustomerSubjectContract.setSignContractStatus(CusCertificationEnum.SignContractStatusEnum.TWO.getValue());
            cusCustomerSubjectContract.setStatus(CusCertificationEnum.ContractStatusEnum.ONE.getValue());
            cusCustomerSubjectContract.setEffectiveTime(new Date());
            cusCustomerSubjectContractService.updateById(cusCustomerSubjectContract);
        } else {
            contractSuccess(cusCustomerSubjectContract);
        }
    }

    /** 根据协议类型获取合同内容 */
    public String getContractContent(ApiRequest<String> apiRequest) {
        // The body selects the agreement: "1" reads the service-agreement code and "2" the
        // privacy-policy code from system config. Any other value leaves the code empty, and the
        // next assertion fails.
        Assert.isTrue(StrUtil.isNotBlank(apiRequest.getJsonData()), "协议类型不能为空");
        String code = "";
        if (StrUtil.equals("1", apiRequest.getJsonData())) {
            code = synTableRedisRepository.getSystemConfigValue("SERVICE_AGREEMENT_CONTRACT_CODE");
        } else if (StrUtil.equals("2", apiRequest.getJsonData())) {
            code = synTableRedisRepository.getSystemConfigValue("PRIVACY_POLICY_CONTRACT_CODE");
        }
        Assert.isTrue(StrUtil.isNotBlank(code), "协议编码不能为空");
        ThirdTemplateQueryDTO thirdTemplateQueryDTO = new ThirdTemplateQueryDTO();
        thirdTemplateQueryDTO.setCode(code);
        ThirdContractTemplateDTO templateInfo = ccAdapter.getTemplateInfo(thirdTemplateQueryDTO);
        // Returns the template's word content, or null when the contract centre finds no template.
        if (templateInfo != null) {
            return templateInfo.getWordContent();
        }
        return null;
    }

    /** 根据合同id查询合同信息 */
    public CusCustomerContractDTO getByContractId(ApiRequest<Long> apiRequest) {
        // Returns an empty DTO rather than null when no non-deleted row has this contract id, so
        // callers must test its fields, not the reference.
        CusCustomerSubjectContract cusCustomerSubjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .eq(CusCustomerSubjectContract::getContractId, apiRequest.getJsonData())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        CusCustomerContractDTO cusCustomerContractDTO = new CusCustomerContractDTO();
        if (cusCustomerSubjectContract != null) {
            BeanConvertUtil.copyProperties(cusCustomerSubjectContract, cusCustomerContractDTO);
        }
        return cusCustomerContractDTO;
    }

    /** 根据客户id查询合同信息 */
    public List<CusCustomerContractDTO> selectListByCustomerId(ApiRequest<Long> apiRequest) {
        // Lists the customer's contracts over all its subjects, converted to DTOs. An unknown
        // customer fails, and a customer without subjects gives an empty list.
        CusCustomer cusCustomer = customerRepositoryService.getById(apiRequest.getJsonData());
        Assert.notNull(cusCustomer, "客户不存在");
        List<CusCustomerSubject> cusCustomerSubjectList = cusCustomerSubjectBiz.getByCusCustomerId(cusCustomer.getId());
        if (CollUtil.isEmpty(cusCustomerSubjectList)) {
            return CollUtil.newArrayList();
        }

        List<Long> cusCustomerSubjectIdList = cusCustomerSubjectList.stream().map(BaseDo::getId).collect(Collectors.toList());
        // The status in clause holds a single value, so only rows with status ONE match, across
        // all contract types.
        List<CusCustomerSubjectContract> cusCustomerSubjectContractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .in(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubjectIdList)
                .in(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        return BeanConvertUtil.convertList(cusCustomerSubjectContractList, CusCustomerContractDTO.class);
    }

    /** 根据客户id查询合同信息 */
    public List<CustomerSubjectContractDTO> selectListByCustomer(ApiRequest<CustomerContractDTO> apiRequest) {
        // Reads the contracts through ContractBiz's paging query as one large page (page 1, size
        // 99999), filtered by the customer and certification-info ids from the request.
        ThirdContractPagingDTO thirdContractPagingDTO = new ThirdContractPagingDTO();
        thirdContractPagingDTO.setCurrent(1L);
        thirdContractPagingDTO.setSize(99999L);
        thirdContractPagingDTO.setCusCustomerId(apiRequest.getJsonData().getCusCustomerId());
        thirdContractPagingDTO.setCusCertificationInfoId(apiRequest.getJsonData().getCusCertificationInfoId());
        ApiRequest<ThirdContractPagingDTO> request = new ApiRequest<>();
        request.setJsonData(thirdContractPagingDTO);
        List<CustomerSubjectContractDTO> records = contractBiz.selectContractPage(request).getRecords();
        // In each record's not-signed list, sign status 0 is rewritten to 1; other values, and
        // records whose list is empty, are left as they are.
        for (CustomerSubjectContractDTO record : records) {
            if (CollUtil.isNotEmpty(record.getNotSignContractList())) {
                for (ContractDTO contractDTO : record.getNotSignContractList()) {
                    if (ObjectUtil.equal(contractDTO.getSignStatus(), 0)) {
                        contractDTO.setSignStatus(1);
                    }
                }
            }
        }
        return records;
    }

    /** 根据客户id列表查询合同信息 */
    public List<ContractDTO> selectListByCustomerList(List<Long> customerIdList) {
        // Maps remote contracts back to customers: customers, then subjects, then non-deleted rows
        // with a sign status other than FOUR, then remote contracts by code. Each contract found
        // is stamped with its customer id. Empty input, no subjects, no rows or no remote
        // contracts each give an empty list.
        if (CollUtil.isEmpty(customerIdList)) {
            return CollUtil.newArrayList();
        }
        List<CusCustomerSubject> cusCustomerSubjectList = cusCustomerSubjectService.getByCusCustomerIdList(customerIdList);
        if (CollUtil.isEmpty(cusCustomerSubjectList)) {
            return CollUtil.newArrayList();
        }
        List<Long> cusCustomerSubjectIdList = cusCustomerSubjectList.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<CusCustomerSubjectContract> cusCustomerSubjectContractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .in(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubjectIdList)
                .ne(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.FOUR.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        if (CollUtil.isEmpty(cusCustomerSubjectContractList)) {
            return CollUtil.newArrayList();
        }

        ThirdContractPagingDTO thirdContractPagingDTO = new ThirdContractPagingDTO();
        List<String> codeList = cusCustomerSubjectContractList.stream().map(CusCustomerSubjectContract::getContactCode).collect(Collectors.toList());
        thirdContractPagingDTO.setCodeList(codeList);
        List<ContractDTO> contractDTOS = ccAdapter.queryPaging(thirdContractPagingDTO);
        if (CollUtil.isEmpty(contractDTOS)) {
            return CollUtil.newArrayList();
        }
        List<CusCustomer> cusCustomerList = customerRepositoryService.listByIds(customerIdList);
        List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList = cusCustomerSubjectCertificationService.list(new QueryWrapper<CusCustomerSubjectCertification>().lambda()
                .in(CusCustomerSubjectCertification::getCusCustomerId, customerIdList));
        List<ContractDTO> contractList = CollUtil.newArrayList();
        for (CusCustomer cusCustomer : cusCustomerList) {
            // Each customer is matched through a single subject-certification link chosen by
            // findAny, and only contracts of that subject are considered; a customer with no link
            // is skipped.
            CusCustomerSubjectCertification cusCustomerSubjectCertification = cusCustomerSubjectCertificationList.stream().filter(item -> ObjectUtil.equal(cusCustomer.getId(), item.getCusCustomerId())).findAny().orElse(null);
            if (cusCustomerSubjectCertification == null) {
                continue;
            }
            List<String> contactCodeList = cusCustomerSubjectContractList.stream().filter(item -> ObjectUtil.equal(item.getCusCustomerSubjectId(), cusCustomerSubjectCertification.getCusCustomerSubjectId())).map(CusCustomerSubjectContract::getContactCode).collect(Collectors.toList());
            if (CollUtil.isEmpty(contactCodeList)) {
                continue;
            }
            // Keeps the remote contracts whose code is among the subject's codes; codes ["A","B"]
            // against remote contracts A and C keep only A.
            List<ContractDTO> dtoList = contractDTOS.stream().filter(item -> contactCodeList.contains(item.getCode())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(dtoList)) {
                for (ContractDTO contractDTO : dtoList) {
                    contractDTO.setCustomerId(cusCustomer.getId());
                }
                contractList.addAll(dtoList);
            }
        }
        return contractList;
    }

    /** 根据实体合同 保存记录*/
    public void saveContract(PhysicalNotifyDTO dto) {
        // Records a contract signed on paper. Nature 0 is a master, allowed only when the subject
        // has no active contract of any type. Nature 1 is a supplement, allowed only when an
        // active master exists, and that master becomes its parent. Any other nature passes both
        // checks and saves nothing.
        Assert.notNull(dto, "合同信息不能为空");
        Assert.isTrue(StrUtil.isNotBlank(dto.getCustomerCode()), "主体编码不能为空");
        // Passing false makes MyBatis-Plus return the first match instead of failing when several
        // subjects share the code.
        CusCustomerSubject customerSubject = cusCustomerSubjectService.getOne(new QueryWrapper<CusCustomerSubject>().lambda().eq(CusCustomerSubject::getCode, dto.getCustomerCode()), false);
        Assert.notNull(customerSubject, "查无客户主体信息");
        CusCustomerSubjectContract subjectContract = new CusCustomerSubjectContract();
        if (ObjectUtil.equal(dto.getContractNature(), 0)) {
            // 检查签约主体是否已签署主合同
            List<CusCustomerSubjectContract> cusCustomerSubjectContracts = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                    .eq(CusCustomerSubjectContract::getCusCustomerSubjectId, customerSubject.getId())
                    .eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue()));
            Assert.isTrue(CollUtil.isEmpty(cusCustomerSubjectContracts), "当前客户主体已签署合同");
        } else if (ObjectUtil.equal(dto.getContractNature(), 1)) {
            // 检查是否已签主合同
            subjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                    .eq(CusCustomerSubjectContract::getCusCustomerSubjectId, customerSubject.getId())
                    .eq(CusCustomerSubjectContract::getContractType, CusCertificationEnum.ContractTypeEnum.ONE.getValue())
                    .eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue())
            );
            Assert.notNull(subjectContract, "主合同未签署");
        }

        // 入主合同表
        CusCustomerSubjectContract cusCustomerSubjectContract = new CusCustomerSubjectContract();
        // The row is created already complete: status ONE, sign status TWO, sign type TWO,
        // effective now, and the notice's business unique type as its type.
        cusCustomerSubjectContract.setTemplateCode(dto.getContractTemplateCode());
        cusCustomerSubjectContract.setStatus(CusCertificationEnum.ContractStatusEnum.ONE.getValue());
        cusCustomerSubjectContract.setCusCustomerSubjectId(customerSubject.getId());
        cusCustomerSubjectContract.setSignType(CusCertificationEnum.SignTypeEnum.TWO.getValue());
        cusCustomerSubjectContract.setContactCode(dto.getContractCode());
        cusCustomerSubjectContract.setContractId(dto.getContractId());
        cusCustomerSubjectContract.setType(dto.getBusinessUniqueType());
        cusCustomerSubjectContract.setSignContractStatus(CusCertificationEnum.SignContractStatusEnum.TWO.getValue());
        cusCustomerSubjectContract.setId(idSequence.generateId(CusCustomerSubjectContract.class));
        cusCustomerSubjectContract.setEffectiveTime(new Date());
        if (ObjectUtil.equal(dto.getContractNature(), 0)) {
            cusCustomerSubjectContract.setContractType(CusCertificationEnum.ContractTypeEnum.ONE.getValue());

            // For a master, the customers linked to the subject through its certification infos
            // are collected, and those not yet signed are flagged as signed.
            List<CusCertificationInfo> cusCertificationInfoList = cusCertificationInfoService.selectListBySubjectId(cusCustomerSubjectContract.getCusCustomerSubjectId());
            List<Long> cusCertificationInfoIdList = cusCertificationInfoList.stream().map(BaseDo::getId).collect(Collectors.toList());
            List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
                    .in(CusCertificationInfoCustomer::getCusCertificationInfoId, cusCertificationInfoIdList)
                    .eq(BaseDo::getIsDelete, Boolean.FALSE));
            List<Long> cusCustomerId = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());

            // 更新客户为已签约
            List<CusCustomer> customerList = customerRepositoryService.list(new QueryWrapper<CusCustomer>().lambda()
                    .in(BaseDo::getId, cusCustomerId)
                    .eq(CusCustomer::getIsSignContract, YesOrNoEnum.NO.getCode())
                    .eq(BaseDo::getIsDelete, Boolean.FALSE));
            // idList holds only the customers flagged here; the row and these customers are then
            // handed to insert together.
            List<Long> idList = CollUtil.newArrayList();
            for (CusCustomer cusCustomer : customerList) {
                cusCustomer.setIsSignContract(YesOrNoEnum.YES.getCode());
                idList.add(cusCustomer.getId());
            }
            // 主合同入库
            cusCustomerSubjectContractService.insert(cusCustomerSubjectContract, customerList);
            // 激活账号
            if (CollUtil.isNotEmpty(idList)) {
                // Activation runs only when some customer was flagged, and only for those
                // customers.
                scAdapter.activateAccountList(idList);
            }
        }
        if (ObjectUtil.equal(dto.getContractNature(), 1)) {
            cusCustomerSubjectContract.setContractType(CusCertificationEnum.ContractTypeEnum.TWO.getValue());
            // subjectContract here is the master found by the nature-1 check above.
            cusCustomerSubjectContract.setParentId(subjectContract.getId());
            cusCustomerSubjectContractService.save(cusCustomerSubjectContract);
        }
    }

    /** 物理合同过期通知 注意: 故此方法仅对物理合同过期后处理 */
    public void expireContract(PhysicalNotifyDTO dto) {
        // Handles an expiry notice for paper contracts, whose type must equal 4. Template type
        // CONTRACT, or no template type, expires a subject contract; TWO or THREE goes to the
        // store-brand authorisation handler; any other template type is ignored.
        Assert.notNull(dto, "合同信息不能为空");
        Assert.isTrue(dto.getType().equals(4), "类型不正确");
        if (TemplateType.CONTRACT.getNo().equals(dto.getTemplateType()) || dto.getTemplateType() == null) {
            // 批采经销协议合同过期
            expireCusCustomerSubjectContract(dto);
        } else {
            if (TemplateType.TWO.getNo().equals(dto.getTemplateType()) || TemplateType.THREE.getNo().equals(dto.getTemplateType())) {
                cusCustomerStoreAuthBrandBiz.expireContract(dto);
            }
        }
    }

    /**
     * Expires an active subject contract matched by subject id (the notice's customerId parsed as
     * an Integer) and contract code by setting its status to TWO. Customers go back to unsigned
     * only when this subject is their sole subject.
     */
    private void expireCusCustomerSubjectContract(PhysicalNotifyDTO dto) {
        // 只考虑生效的合同
        CusCustomerSubjectContract cusCustomerSubjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
                .eq(CusCustomerSubjectContract::getCusCustomerSubjectId, Integer.valueOf(dto.getCustomerId()))
                .eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue())
                .eq(CusCustomerSubjectContract::getContactCode, dto.getContractCode())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        Assert.notNull(cusCustomerSubjectContract, "查无合同");
        cusCustomerSubjectContract.setStatus(CusCertificationEnum.ContractStatusEnum.TWO.getValue());

        // Customers are found through the subject's certification infos and their customer links;
        // with no certification info the method returns here.
        List<CusCertificationInfo> cusCertificationInfoList = cusCertificationInfoService.selectListBySubjectId(cusCustomerSubjectContract.getCusCustomerSubjectId());
        if (CollUtil.isEmpty(cusCertificationInfoList)) {
            return;
        }
        List<Long> cusCertificationInfoIdList = cusCertificationInfoList.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
                .in(CusCertificationInfoCustomer::getCusCertificationInfoId, cusCertificationInfoIdList)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        List<Long> cusCustomerId = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());

        // 以经销主体为主
        List<CusCertificationInfoSubjectDTO> cusCertificationInfoSubjectDTOS = cusCertificationInfoService.findByCustomerList(cusCustomerId);
        // 若存在多个经销主体,且当前经销主体存在多个代销/直销身份的 点击合同过期当前主体依然显示已签约
        Map<Long, List<CusCertificationInfoSubjectDTO>> group = cusCertificationInfoSubjectDTOS.stream().collect(Collectors.groupingBy(CusCertificationInfoSubjectDTO::getCusCustomerId));
        // The decision is made per customer over the subjects from findByCustomerList. Customer A
        // whose only subject is this one is reset, while customer B holding this subject and
        // another keeps its signed flag.
        List<Object> cusCustomerIdList = CollUtil.newArrayList();
        for (List<CusCertificationInfoSubjectDTO> dtoList : group.values()) {
            if (dtoList.size() == 1 && ObjectUtil.equal(dtoList.get(0).getCusCustomerSubjectId(), cusCustomerSubjectContract.getCusCustomerSubjectId())) {
                cusCustomerIdList.add(dtoList.get(0).getCusCustomerId());
            }
        }
        List<CusCustomer> customerList = CollUtil.newArrayList();
        // Of those customers, only ones currently signed whose purchase mode equals the notice's
        // business unique type are reset to unsigned.
        if (CollUtil.isNotEmpty(cusCustomerIdList)) {
            // 更新客户为未签约
            customerList = customerRepositoryService.list(new QueryWrapper<CusCustomer>().lambda()
                    .in(BaseDo::getId, cusCustomerIdList)
                    .eq(CusCustomer::getIsSignContract, YesOrNoEnum.YES.getCode())
                    .eq(CusCustomer::getPurchaseMode, dto.getBusinessUniqueType())
                    .eq(BaseDo::getIsDelete, Boolean.FALSE));
            for (CusCustomer cusCustomer : customerList) {
                cusCustomer.setIsSignContract(YesOrNoEnum.NO.getCode());
            }
        }
        // Hands the expired row and the reset customers, possibly an empty list, to the same
        // insert call that saveContract uses.
        cusCustomerSubjectContractService.insert(cusCustomerSubjectContract, customerList);
    }

    /** 根据签约唯一码查询签约信息 */
    public ContractDTO getByContractInfo(ApiRequest<String> apiRequest) {
        // Fetches the contract by code. When it has a preview link, the configured preview prefix
        // is rewritten to the redirect URL; a null result is returned as is.
        ThirdContractQueryDTO thirdContractQueryDTO = new ThirdContractQueryDTO();
        thirdContractQueryDTO.setCode(apiRequest.getJsonData());
        ContractDTO info = ccAdapter.getInfo(thirdContractQueryDTO);
        if (info != null && StrUtil.isNotBlank(info.getPreviewUrl())) {
            info.setPreviewUrl(info.getPreviewUrl().replaceAll(certificationConfig.getPreviewUrl(), certificationConfig.getRedirectUrl()));
        }
        return info;
    }

    /** 根据合同编码下载合同 */
    public void downContract(ApiRequest<String> apiRequest, HttpServletResponse response, HttpServletRequest request) {
        // Downloads the remote file of the contract found by code, named after its template with
        // ".pdf" and sent as a generic binary stream.
        Assert.isTrue(StrUtil.isNotBlank(apiRequest.getJsonData()), "合同编码不能为空");
        ThirdContractQueryDTO thirdContractQueryDTO = new ThirdContractQueryDTO();
        thirdContractQueryDTO.setCode(apiRequest.getJsonData());
        ContractDTO info = ccAdapter.getInfo(thirdContractQueryDTO);
        Assert.notNull(info, "查询合同失败, 请联系系统管理员");
        download(info.getDownloadUrl(), info.getContractTemplateName() + ".pdf", response, request, "application/octet-stream");
    }

    /**
     * Streams the file at downLoadUrl into the response as an attachment. Any failure, from
     * parsing the URL to copying bytes, is logged and rethrown as IllegalStateException. The input
     * stream is closed in finally, and a failure to close it is only logged.
     */
    private void download(String downLoadUrl, String filename, HttpServletResponse response, HttpServletRequest request, String contentType) {
        BufferedInputStream in = null;
        try {
            URL url = new URL(downLoadUrl);
            // A missing User-Agent header becomes an empty string, so the check below takes the
            // non-msie branch.
            String userAgent = StrUtil.nullToEmpty(request.getHeader("User-Agent")).toLowerCase();// 获得请求头里面的属性
            log.info("浏览器类型 userAgent=[{}]", userAgent);
            String encodedFilename = URLEncoder.encode(filename, "UTF-8");
            // User agents containing msie or trident get the URL-encoded name, so "a b.pdf"
            // becomes "a+b.pdf" and Chinese characters become %XX sequences. Others get the UTF-8
            // bytes read as ISO-8859-1, so the header carries the raw UTF-8 bytes.
            if (userAgent.contains("msie") || userAgent.contains("trident")) {
                filename = encodedFilename;
            } else {
                filename = new String(filename.getBytes("UTF-8"), "ISO-8859-1");
            }
            /* 设置响应头，控制浏览器下载该文件 */
            in = new BufferedInputStream(url.openStream());
            // reset clears any headers and buffered output set earlier, so only the type and
            // disposition set below reach the client.
            response.reset();
            response.setContentType(contentType);
            response.setHeader("Content-Disposition", "attachment;filename=\"" + filename + "\"");
            int i;
            // Copies the stream one byte at a time into the servlet output stream, then closes it
            // to end the response.
            while ((i = in.read()) != -1) {
                response.getOutputStream().write(i);
            }
            response.getOutputStream().close();
        } catch (Exception e) {
            log.error(" ERROR 合同文件下载失败 msg=[{}]", e.getMessage(), e);
            throw new IllegalStateException("合同文件下载失败", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                log.error(" ERROR 合同文件下载释放文件流失败 msg=[{}]", e.getMessage());
            }
        }
    }

    /** 通过url下载文件 */
    public void downContractByUrl(ApiRequest<DownDTO> apiRequest, HttpServletResponse response, HttpServletRequest request) {
        // Picks the content type from the file type: ONE gives PDF, TWO gives PNG, and anything
        // else a generic binary stream.
        DownDTO dto = apiRequest.getJsonData();
        String contentType = "application/octet-stream";
        if (CustomerStoreAuthEnum.FileTypeEnum.ONE.getValue().equals(dto.getType())) {
            contentType = "application/pdf";
        } else if (CustomerStoreAuthEnum.FileTypeEnum.TWO.getValue().equals(dto.getType())) {
            contentType = "image/png";
        }
        // Only a file on the contract centre's or the e-sign platform's host is fetched.
        URL url = URLUtil.url(dto.getUrl());
        // Protocol and authority must both match one configured URL. Because the authority
        // includes the port, a URL on the right host with another port or scheme fails the
        // assertion.
        Assert.isTrue(Stream.of(certificationConfig.getCcServiceUrl(), certificationConfig.getPreviewUrl()).map(URLUtil::url)
                .anyMatch(host -> host.getProtocol().equals(url.getProtocol()) && host.getAuthority().equals(url.getAuthority())), "文件地址不允许下载");
        // The attachment name is "_" plus a random UUID and ".pdf", whatever content type was
        // chosen.
        download(apiRequest.getJsonData().getUrl(), "_" + UUID.randomUUID() + ".pdf", response, request, contentType);
    }

    /**
     * True only when the customer's subjects include the given id; a customer with no subjects
     * gives false.
     */
    private boolean isOwnSubject(Long customerId, Long customerSubjectId) {
        List<CusCustomerSubject> subjectList = cusCustomerSubjectBiz.getByCusCustomerId(customerId);
        return CollUtil.isNotEmpty(subjectList) && subjectList.stream().anyMatch(item -> ObjectUtil.equal(item.getId(), customerSubjectId));
    }
}
