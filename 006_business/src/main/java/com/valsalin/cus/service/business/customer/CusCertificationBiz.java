/*
 * Manages customer real-name certification: manual entry, review, batch approval, soft deletion
 * and cancellation, and online verification links from certificationAdapter whose callbacks go to
 * VerifyCallBackHandler beans. Records reach customers through CusCertificationInfoCustomer link
 * rows. Once approved, they reach a customer subject through CusCustomerSubjectCertification rows,
 * and most methods walk links, then records, then customers or subjects. Most writing methods lock
 * each affected id in Redis before reading and release the locks in finally. Spring Assert
 * failures surface as IllegalArgumentException and are rethrown without logging; other exceptions
 * are logged, then rethrown. Paged listings mask ID cards and mobiles, and mini-program QR codes
 * are generated and cached.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.extra.qrcode.QrConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.CusCertificationCompanyService;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCertificationPersonService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.dao.repository.CusCustomerWxQrCodeService;
import com.valsalin.cus.dao.repository.utils.AcquireBillNoUtil;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.cc.TemplateQueryDTO;
import com.valsalin.cus.model.dto.cc.TemplateSideAgreementVO;
import com.valsalin.cus.model.dto.cc.ThirdContractTemplateVO;
import com.valsalin.cus.model.dto.customer.CertificationCompanyDTO;
import com.valsalin.cus.model.dto.customer.CertificationPersonDTO;
import com.valsalin.cus.model.dto.customer.CustomerDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.dto.customer.FindByCustomerDTO;
import com.valsalin.cus.model.dto.customer.MiniContentDTO;
import com.valsalin.cus.model.dto.customer.TableCountDTO;
import com.valsalin.cus.model.dto.customer.certification.CertificationCancelDTO;
import com.valsalin.cus.model.dto.customer.certification.CertificationCheckDTO;
import com.valsalin.cus.model.dto.customer.certification.CertificationSuccessDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoDetailsDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoQueryDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoResultDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoSubjectDTO;
import com.valsalin.cus.model.dto.customer.certification.CusCustomerDTO;
import com.valsalin.cus.model.dto.customer.certification.GetUrlDTO;
import com.valsalin.cus.model.dto.customer.certification.QrCode;
import com.valsalin.cus.model.dto.fdd.CompanyVerifyDTO;
import com.valsalin.cus.model.dto.fdd.NotifyRealNameDTO;
import com.valsalin.cus.model.dto.fdd.PersonVerifyDTO;
import com.valsalin.cus.model.dto.fdd.VerifyResultDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationCompany;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCertificationPerson;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import com.valsalin.cus.model.entity.customer.CusCustomerWxQrCode;
import com.valsalin.cus.service.business.adapter.cc.CcAdapter;
import com.valsalin.cus.service.business.adapter.certification.CertificationAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.adapter.tic.TicAdapter;
import com.valsalin.cus.service.business.config.CertificationConfig;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.constant.CustomerAuthenticationStatusConstant;
import com.valsalin.cus.service.business.constant.CustomerTypeConstant;
import com.valsalin.cus.service.business.enums.CusCertificationEnum;
import com.valsalin.cus.service.business.enums.CustomerAuthenticationStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerTypeEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.QrCodeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.handler.VerifyCallBackHandler;
import com.valsalin.cus.service.business.utils.CusRedisLockUtil;
import com.valsalin.cus.service.business.utils.FileUploadUtil;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CertificationCompanyVO;
import com.valsalin.cus.vo.CertificationPersonVO;
import com.valsalin.cus.vo.CertificationVO;
import com.valsalin.cus.vo.CusBasicsBatchVO;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.business.service.BizOperatorService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.AesUtil;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Spring service that keeps no per-request state, only injected collaborators, so each public
 * method works only from its arguments, the current login user and the database.
 */
@Service
public class CusCertificationBiz {
	private static final Logger log = LoggerFactory.getLogger(CusCertificationBiz.class);

	@Autowired
	CusCertificationPersonService personService;
	@Autowired
	CusCertificationCompanyService companyService;
	@Autowired
	CusCustomerRepositoryService customerRepositoryService;
	/**
	 * Source of new primary keys, called both with an underscore table-style name and with entity
	 * classes.
	 */
	@Autowired
	IdSequenceGenerator idSequence;
	@Autowired
	BaseDaoInitialService baseDaoInitialService;
	/**
	 * Supplies the key used to encrypt ID cards before they are compared with stored values, the
	 * configuration handed to the encrypted-filter conversion in listings, and the base URL
	 * written into mini-program QR codes.
	 */
	@Autowired
	CusPropertyConfig propertyConfig;

	@Autowired
	private CusCertificationInfoService cusCertificationInfoService;

	@Autowired
	private CusCertificationInfoCustomerService cusCertificationInfoCustomerService;

	/**
	 * Produces bill codes for new certification records; manual and online creation call it with
	 * the same key and prefix, so both share one code series.
	 */
	@Autowired
	private AcquireBillNoUtil acquireBillNoUtil;

	@Autowired
	private CusCertificationInfoCustomerBiz cusCertificationInfoCustomerBiz;

	/**
	 * Gives the current login user, whose ids and names are written into the review, approval and
	 * cancel fields and who determines the customer in the self-service flows.
	 */
	@Autowired
	private GateWayWebAuthService gateWayWebAuthService;

	@Autowired
	private BizOperatorService bizOperatorService;

	@Autowired
	private CusCustomerSubjectService cusCustomerSubjectService;

	@Autowired
	private CusCustomerSubjectCertificationService cusCustomerSubjectCertificationService;

	@Autowired
	private CusCustomerSubjectBiz cusCustomerSubjectBiz;

	@Autowired
	private CertificationAdapter certificationAdapter;

	/**
	 * Every VerifyCallBackHandler bean Spring injects; getExecuteHandler takes the first whose
	 * supported types include the callback type, so when two handlers claim the same type, list
	 * order decides.
	 */
	@Autowired
	private List<VerifyCallBackHandler> handlers;

	@Autowired
	private TicAdapter ticAdapter;

	/**
	 * Used to look up system users by login id or by customer id, and to activate customer
	 * accounts after approval.
	 */
	@Autowired
	private ScAdapter scAdapter;

	@Autowired
	private CusCustomerWxQrCodeService cusCustomerWxQrCodeService;

	/**
	 * Holds the URL prefix returned by the verification provider and the two replacement prefixes
	 * chosen by client type when a verify URL is rewritten.
	 */
	@Autowired
	private CertificationConfig certificationConfig;

	@Autowired
	private CusCustomerSubjectContractService cusCustomerSubjectContractService;

	/**
	 * Uploads generated QR code images and turns stored file paths into download URLs.
	 */
	@Autowired
	private FileUploadUtil fileUploadUtil;

	/**
	 * Fetches contract templates with their side agreements for the supplement-contract check in
	 * getCertificationInfoByCustomerId.
	 */
	@Autowired
	private CcAdapter ccAdapter;

	/**
	 * 作废更新
	 *
	 * @param customerDTO
	 */
	public void nullifyCertification(CustomerDTO customerDTO) {
		// Both branches set the same nullified status on the DTO and on a bare customer entity
		// carrying only the id. The service therefore receives a partial entity whose other fields
		// are null. Personal customers go to the person service and every other customer type to
		// the company service.
		CusCustomer cusCustomer = new CusCustomer();
		cusCustomer.setId(customerDTO.getId());

		if (CustomerTypeConstant.PERSONAL.equals(customerDTO.getCustomerType())) {
			customerDTO.setAuthenticationStatus(CustomerAuthenticationStatusConstant.AUTHENTICATION_NULLIFY);
			cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusConstant.AUTHENTICATION_NULLIFY);
			personService.nullifyCertification(customerDTO, cusCustomer);
		}else {
			customerDTO.setAuthenticationStatus(CustomerAuthenticationStatusConstant.AUTHENTICATION_NULLIFY);
			cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusConstant.AUTHENTICATION_NULLIFY);
			companyService.nullifyCertification(customerDTO, cusCustomer);
		}
	}

	/**
	 * Saves one company certification and, on success, the customer fields it changes; the
	 * repository service receives both in one call.
	 */
	public void certificationCompany(CertificationCompanyDTO certificationCompanyDTO) {
		CusCertificationCompany certificationCompany = new CusCertificationCompany();
		// The copy runs first, so a DTO id, when present, becomes the entity id used by the update
		// branch.
		BeanConvertUtil.copyProperties(certificationCompanyDTO, certificationCompany);
		// A null id means insert: a new id is drawn from the sequence named after the entity in
		// underscore case (CusCertificationCompany becomes cus_certification_company) and insert
		// audit fields are filled; otherwise only update audit fields are set.
		if (ObjectUtil.isNull(certificationCompanyDTO.getId())) {
			certificationCompany.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(certificationCompany.getClass().getSimpleName())));
			baseDaoInitialService.initialInsertBaseDaoSystemValue(certificationCompany);
		} else {
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(certificationCompany);
		}
		CusCustomer cusCustomer = null;
		// The customer entity is built only when the result status equals AUTHENTICATIONED; for
		// any other status null is passed, so the service gets no customer changes.
		if (CustomerAuthenticationStatusConstant.AUTHENTICATIONED.equals(certificationCompanyDTO.getCertResultStatus())) {
			cusCustomer = assembleCustomerCompany(certificationCompanyDTO);
		}
		companyService.certificationCompany(certificationCompany, cusCustomer);
	}

	/**
	 * Builds a partial customer entity carrying only what a successful company certification
	 * changes: status, legal person name and ID number, certification stage, licence image path
	 * and unified social credit code, keyed by cusCustomerId.
	 */
	private CusCustomer assembleCustomerCompany(CertificationCompanyDTO certificationCompanyDTO) {
		CusCustomer cusCustomer = new CusCustomer();
		cusCustomer.setId(certificationCompanyDTO.getCusCustomerId());
		cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusConstant.AUTHENTICATIONED);
		cusCustomer.setLegalPersonName(certificationCompanyDTO.getLegalName());
		cusCustomer.setLegalPersonIdCardNo(certificationCompanyDTO.getLegal());
		cusCustomer.setCertificationStage(CustomerTypeConstant.COMPANY);
		cusCustomer.setBusinessLicenseUrl(certificationCompanyDTO.getOrganizationPath());
		cusCustomer.setUnifiedSocialCreditCode(certificationCompanyDTO.getOrganization());
		return cusCustomer;
	}

	/**
	 * Builds the certification view for a customer. The person record is looked up for every
	 * customer type and copied in when present. Personal customers return at that point, so their
	 * view never has a company part. Other types also look up the company record, and a customer
	 * with no records gets a view with both parts unset.
	 */
	public CertificationVO queryCertification(CustomerDTO customer) {
		CertificationPersonDTO certificationPersonDTO = new CertificationPersonDTO();
		certificationPersonDTO.setCusCustomerId(customer.getId());
		CusCertificationPerson certificationPerson = personService.queryCertificationPerson(certificationPersonDTO);
		if (ObjectUtil.isNotNull(certificationPerson)) {
			decrypterCertPerson(certificationPerson);
		}
		CertificationPersonVO certificationPersonVO = new CertificationPersonVO();
		CertificationVO certificationVO = new CertificationVO();

		if (ObjectUtil.isNotNull(certificationPerson)) {
			BeanConvertUtil.copyProperties(certificationPerson, certificationPersonVO);
			certificationVO.setCertificationPersonVO(certificationPersonVO);
		}
		if (CustomerTypeConstant.PERSONAL.equals(customer.getCustomerType())) {
			return certificationVO;
		}

		CertificationCompanyDTO certificationCompanyDTO = new CertificationCompanyDTO();
		certificationCompanyDTO.setCusCustomerId(customer.getId());
		// The company lookup uses only the customer id, the same key as the person lookup above.
		CusCertificationCompany certificationCompany = companyService.queryCertificationCompany(certificationCompanyDTO);
		if (ObjectUtil.isNotNull(certificationCompany)) {
			CertificationCompanyVO certificationCompanyVO = new CertificationCompanyVO();
			BeanConvertUtil.copyProperties(certificationCompany, certificationCompanyVO);
			certificationVO.setCertificationCompanyVO(certificationCompanyVO);

			if (ObjectUtil.isNotNull(certificationCompany.getLegal())) {
				certificationCompany.setLegal(certificationCompany.getLegal());
			}
		}
		return certificationVO;
	}

	private void decrypterCertPerson(CusCertificationPerson certificationPerson) {
		if (StringUtil.isNotEmpty(certificationPerson.getIdCard())) {
			certificationPerson.setIdCard(certificationPerson.getIdCard());
		}
		if (StringUtil.isNotEmpty(certificationPerson.getMobile())) {
			certificationPerson.setMobile(certificationPerson.getMobile());
		}
	}

	/**
	 * Delegates the company lookup and returns the stored entity, or null when nothing matches the
	 * DTO.
	 */
	public CusCertificationCompany queryCertificationCompany(CertificationCompanyDTO certCompanyDTO) {
		CusCertificationCompany certificationCompany = companyService.queryCertificationCompany(certCompanyDTO);

		if (ObjectUtil.isNotNull(certificationCompany) && ObjectUtil.isNotNull(certificationCompany.getLegal())) {
			certificationCompany.setLegal(certificationCompany.getLegal());
		}

		return certificationCompany;
	}

	/**
	 * Returns the person certification matching the DTO, or null when none exists.
	 */
	public CusCertificationPerson queryCertificationPerson(CertificationPersonDTO certPersonDTO) {
		CusCertificationPerson certificationPerson = personService.queryCertificationPerson(certPersonDTO);
		if (ObjectUtil.isNotNull(certificationPerson)) {
			decrypterCertPerson(certificationPerson);
		}
		return certificationPerson;
	}

	/**
	 * 保存实名信息
	 *
	 * @param apiRequest
	 */
	public CusBasicsBatchVO saveManualVerify(ApiRequest<CusCertificationInfoDTO> apiRequest) {
		// Creates or edits one manual certification. Locks are taken for every customer id and,
		// when editing, for the record id before anything is read. Two requests touching the same
		// customer or record therefore cannot interleave their checks and writes.
		CusCertificationInfoDTO dto = apiRequest.getJsonData();

		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			// Customer keys use their own prefix; an empty customer list takes no customer locks.
			for (Long cusCustomerId : dto.getCusCustomerIdList()) {
				String lockKey = "cus:certification_info:customer:" + cusCustomerId;
				RedisReentrantLock lock = CusRedisLockUtil.lock(lockKey, "客户正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			// Editing also locks the record with the save prefix used by review, delete, approval
			// and cancel, so an edit waits for any of those running on the same id.
			if (dto.getId() != null) {
				String lockKey = "cus:certification_info:save:" + dto.getId();
				RedisReentrantLock lock = CusRedisLockUtil.lock(lockKey, "实名信息正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			//参数校验
			saveManualVerifyCheckParam(dto);
			//客户信息校验
			CusBasicsBatchVO cusBasicsBatchVO = new CusBasicsBatchVO();
			cusBasicsBatchVO.setId(dto.getId());
			// Duplicate detection fills the error list; any error returns the VO before anything
			// is written, carrying the zero success count set by the check.
			checkCusCustomerParam(dto, cusBasicsBatchVO);
			if (CollUtil.isNotEmpty(cusBasicsBatchVO.getErrorMessageList())) {
				return cusBasicsBatchVO;
			}
			// The check set successTotal to 0, so a request that passes it reports exactly one
			// success.
			cusBasicsBatchVO.setSuccessTotal(1);
			//保存
			CusCertificationInfo cusCertificationInfo = new CusCertificationInfo();
			// On edit the stored record must exist and not be soft-deleted. An already
			// authenticated record accepts only a new remark and returns early, leaving every
			// certified field unchanged.
			if (dto.getId() != null) {
				cusCertificationInfo = cusCertificationInfoService.getById(dto.getId());
				Assert.notNull(cusCertificationInfo, "认证信息不存在");
				Assert.isTrue(FcCommonEnum.YesOrNoEnum.NO.getValue().equals(cusCertificationInfo.getIsDelete()), "认证信息不存在");
				if (CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue().equals(cusCertificationInfo.getCertificationStatus())) {
					cusCertificationInfo.setRemark(dto.getRemark());
					baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfo);
					cusCertificationInfoService.updateById(cusCertificationInfo);
					cusBasicsBatchVO.setId(cusCertificationInfo.getId());
					return cusBasicsBatchVO;
				}
			} else {
				// A new record gets a bill code, a fresh id, the manual method and the unverified
				// status before the DTO values are copied over it.
				cusCertificationInfo.setCode(acquireBillNoUtil.getBillNoFourYear("cusCertificationInfoCode", "SMRZ"));
				cusCertificationInfo.setId(idSequence.generateId(CusCertificationInfo.class));
				cusCertificationInfo.setCertificationMethod(CusCertificationEnum.CertificationMethodEnum.MANUAL.getValue());
				cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.UNVERIFIED.getValue());
			}
			// Spring's copy ignores only the id property, so the generated or loaded id survives,
			// while every other matching property, nulls included, comes from the DTO.
			BeanUtils.copyProperties(dto, cusCertificationInfo, "id");
			// Validity dates are kept only when the ID is not long-term, stored as yyyy-MM-dd
			// strings; a long-term ID clears both, including dates saved by an earlier edit.
			if (YesOrNoEnum.NO.getCode().equals(dto.getIsLongTerm())) {
				cusCertificationInfo.setIdCardStartDate(DateUtil.format(dto.getIdCardStartDate(), "yyyy-MM-dd"));
				cusCertificationInfo.setIdCardExpiresDate(DateUtil.format(dto.getIdCardExpiresDate(), "yyyy-MM-dd"));
			} else {
				cusCertificationInfo.setIdCardStartDate(null);
				cusCertificationInfo.setIdCardExpiresDate(null);
			}
			List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = CollUtil.newArrayList();
			// Only new records build customer links, through covetSave with the new record id;
			// edits pass an empty link list to insertOrUpdate.
			if (dto.getId() == null) {
				baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCertificationInfo);
				cusCertificationInfoCustomerList = cusCertificationInfoCustomerBiz.covetSave(dto.getCusCustomerIdList(), cusCertificationInfo.getId());
			}else {
				baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfo);
			}
			// The request id is passed alongside the entity and links; it is null for new records.
			cusCertificationInfoService.insertOrUpdate(dto.getId(), cusCertificationInfo, cusCertificationInfoCustomerList);
			InnerLog.addLog(cusCertificationInfo.getId(), "客户实名--保存", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "保存");
			cusBasicsBatchVO.setId(cusCertificationInfo.getId());
			return cusBasicsBatchVO;
		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("cus.cusCertificationBiz.saveManualVerify Error:", e);
			}
			throw e;
		} finally {
			// Locks are released by index, each with the key at the same position. Both lists grow
			// together, so if taking a later lock throws, only the locks already held are
			// released.
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					CusRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}

	/**
	 * Flags customers that already hold another authenticated certification of the same subject
	 * type and document. One query loads the links of all requested customers. A second query
	 * finds matching authenticated records among them, excluding the record being edited. Each
	 * customer whose own links reach a match gets one error.
	 */
	private void checkCusCustomerParam(CusCertificationInfoDTO dto, CusBasicsBatchVO cusBasicsBatchVO) {
		List<CusCustomer> cusCustomers = customerRepositoryService.listByIds(dto.getCusCustomerIdList());

		List<CusBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
		List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda().in(CusCertificationInfoCustomer::getCusCustomerId, dto.getCusCustomerIdList()));
		if (CollUtil.isNotEmpty(cusCertificationInfoCustomerList)) {
			List<Long> cusCertificationInfoIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
			// Conditional eq clauses are added only when their first argument is true. A person
			// compares the ID card after encrypting it with the configured key, and a company or
			// individual business compares the credit code as given. Any other subject type
			// matches every authenticated record of that type.
			List<CusCertificationInfo> certificationInfos = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
					.in(BaseDo::getId, cusCertificationInfoIdList)
					.ne(dto.getId() != null, BaseDo::getId, dto.getId())
					.eq(CusCertificationInfo::getCertificationStatus, CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue())
					.eq(CusCertificationInfo::getSubjectType, dto.getSubjectType())
					//个人
					.eq(StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue(), dto.getSubjectType()), CusCertificationInfo::getIdCard, AesUtil.encryptMysql(dto.getIdCard(), propertyConfig.getEncrypterKey()))
					//企业、个体
					.eq(StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue(), dto.getSubjectType()) || StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue(), dto.getSubjectType()), CusCertificationInfo::getOrganization, dto.getOrganization())
			);
			if (CollUtil.isNotEmpty(certificationInfos)) {
				// Example: customers 11 and 12, where only 12 links to a matching authenticated
				// record, give one error with id 12, customer 12's name as bill number and the
				// clashing ID card or credit code in the message.
				for (Long id : dto.getCusCustomerIdList()) {
					CusCustomer cusCustomer = cusCustomers.stream().filter(item -> ObjectUtil.equal(item.getId(), id)).findAny().orElse(null);
					//客户下的认证表
					List<Long> ids = cusCertificationInfoCustomerList.stream().filter(item -> ObjectUtil.equal(item.getCusCustomerId(), id)).map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
					if(CollUtil.isNotEmpty(ids)){
						// 已经认证的认证表
						List<CusCertificationInfo>  cusCertificationInfoList = certificationInfos.stream().filter(item -> ids.contains(item.getId())).collect(Collectors.toList());
						if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
							CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();
							errorMessage.setId(id);
							errorMessage.setBillNo(cusCustomer.getCustomerName());
							if (StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue(), dto.getSubjectType())) {
								errorMessage.setMessage("个人身份证号：" + dto.getIdCard() + " 已存在，同一客户下实名不允许重复");
							}
							if (StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue(), dto.getSubjectType()) || StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue(), dto.getSubjectType())) {
								errorMessage.setMessage("企业统一社会信用码：" + dto.getOrganization() + " 已存在，同一客户下实名不允许重复");
							}
							errorMessageList.add(errorMessage);
						}
					}
				}
			}
		}
		// The summary is written even when there are no errors. For example, three customers with
		// one clash give total 3, errorTotal 1 and successTotal 0.
		List<Long> ids = errorMessageList.stream().map(CusBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
		cusBasicsBatchVO.setErrorIds(ids);
		cusBasicsBatchVO.setErrorTotal(ids.size());
		cusBasicsBatchVO.setSuccessTotal(0);
		cusBasicsBatchVO.setTotal(dto.getCusCustomerIdList().size());
		cusBasicsBatchVO.setErrorMessageList(errorMessageList);
	}

	/**
	 * Company and individual business subjects need a non-blank licence image, credit code and
	 * company name; person subjects pass with no checks here.
	 */
	private void saveManualVerifyCheckParam(CusCertificationInfoDTO dto) {
		//企业、个体
		if (StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue(), dto.getSubjectType()) || StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue(), dto.getSubjectType())) {
			Assert.isTrue(StrUtil.isNotBlank(dto.getOrganizationPath()), "营业执照不能为空");
			Assert.isTrue(StrUtil.isNotBlank(dto.getOrganization()), "统一社会信用码不能为空");
			Assert.isTrue(StrUtil.isNotBlank(dto.getCompanyName()), "统一社会信用码不能为空");
		}
	}

	/**
	 * 实名详情
	 *
	 * @param apiRequest
	 * @return
	 */
	public CusCertificationInfoDetailsDTO certificationInfoDetails(ApiRequest<Void> apiRequest) {
		// Loads the record by the request data id, fails when it is missing or soft-deleted, then
		// attaches the customers reached through non-deleted link rows.
		CusCertificationInfo certificationInfo = cusCertificationInfoService.getById(apiRequest.getDataId());
		Assert.notNull(certificationInfo, "客户实名信息不存在");
		Assert.isTrue(FcCommonEnum.YesOrNoEnum.NO.getValue().equals(certificationInfo.getIsDelete()), "认证信息不存在");
		//实名下客户id
		List<Long> cusCustomerIdList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.eq(CusCertificationInfoCustomer::getCusCertificationInfoId, certificationInfo.getId())
				.eq(BaseDo::getIsDelete, false)
		).stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
		//客户
		List<CusCustomer> customerList = customerRepositoryService.listByIds(cusCustomerIdList);
		List<CusCustomerDTO> cusCustomerDTOS = BeanConvertUtil.convertList(customerList, CusCustomerDTO.class);
		CusCertificationInfoDetailsDTO cusCertificationInfoDetailsDTO = new CusCertificationInfoDetailsDTO();
		cusCertificationInfoDetailsDTO.setCusCustomerList(cusCustomerDTOS);
		BeanConvertUtil.copyProperties(certificationInfo, cusCertificationInfoDetailsDTO);
		// Subject type, person type, long-term flag, method and status codes get display strings
		// from the enum lookups; the raw codes stay in the DTO as well.
		cusCertificationInfoDetailsDTO.setSubjectTypeStr(CusCertificationEnum.SubjectTypeEnum.getSubjectTypeDesc(certificationInfo.getSubjectType()));
		cusCertificationInfoDetailsDTO.setPersonTypeStr(CusCertificationEnum.PersonTypeEnum.getPersonTypeDesc(certificationInfo.getPersonType()));
		cusCertificationInfoDetailsDTO.setIsLongTermStr(YesOrNoEnum.getDescByCode(certificationInfo.getIsLongTerm()));
		cusCertificationInfoDetailsDTO.setCertificationMethodStr(CusCertificationEnum.CertificationMethodEnum.getCertificationMethodDesc(certificationInfo.getCertificationMethod()));
		cusCertificationInfoDetailsDTO.setCertificationStatusStr(CusCertificationEnum.CertificationStatusEnum.getCertificationStatusDesc(certificationInfo.getCertificationStatus()));
		// Masked ID card and mobile go into the separate Str fields, while idCard and mobile keep
		// the values as loaded.
		if (StrUtil.isNotBlank(cusCertificationInfoDetailsDTO.getIdCard())) {
			cusCertificationInfoDetailsDTO.setIdCardStr(StringUtil.idCardEncrypt(cusCertificationInfoDetailsDTO.getIdCard()));
		}
		if (StrUtil.isNotBlank(cusCertificationInfoDetailsDTO.getMobile())) {
			cusCertificationInfoDetailsDTO.setMobileStr(StringUtil.phoneEncrypt(cusCertificationInfoDetailsDTO.getMobile()));
		}
		//认证成功或作废的展示主体code
		if (CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue().equals(cusCertificationInfoDetailsDTO.getCertificationStatus()) || CusCertificationEnum.CertificationStatusEnum.CANCEL.getValue().equals(cusCertificationInfoDetailsDTO.getCertificationStatus())) {
			CusCustomerSubjectCertification cusCustomerSubjectCertification = cusCustomerSubjectCertificationService.getOne(new QueryWrapper<CusCustomerSubjectCertification>().lambda()
					.eq(CusCustomerSubjectCertification::getCusCertificationInfoId, cusCertificationInfoDetailsDTO.getId())
					.eq(BaseDo::getIsDelete, false)
			);
			CusCustomerSubject customerSubject = cusCustomerSubjectService.getById(cusCustomerSubjectCertification.getCusCustomerSubjectId());
			cusCertificationInfoDetailsDTO.setCusCustomerSubjectCode(customerSubject.getCode());
			cusCertificationInfoDetailsDTO.setCusCustomerSubjectId(customerSubject.getId());
		}
		//额外设置 证件有效期
		if (StrUtil.isNotBlank(cusCertificationInfoDetailsDTO.getIdCardStartDate())) {
			cusCertificationInfoDetailsDTO.setIdCardStartDate(DateUtil.formatDate(DateUtil.parse(cusCertificationInfoDetailsDTO.getIdCardStartDate())));
		}
		if (StrUtil.isNotBlank(cusCertificationInfoDetailsDTO.getIdCardExpiresDate())) {
			cusCertificationInfoDetailsDTO.setIdCardExpiresDate(DateUtil.formatDate(DateUtil.parse(cusCertificationInfoDetailsDTO.getIdCardExpiresDate())));
		}
		return cusCertificationInfoDetailsDTO;
	}

	/**
	 * 根据id查询实名信息
	 * @param dataId
	 * @return
	 */
	public CusCertificationInfoDetailsDTO getById(long dataId) {
		// Unlike certificationInfoDetails, masking overwrites idCard and mobile in place, and an
		// unknown id yields an empty DTO instead of null or an error.
		CusCertificationInfo certificationInfo = cusCertificationInfoService.getById(dataId);
		CusCertificationInfoDetailsDTO cusCertificationInfoDetailsDTO = new CusCertificationInfoDetailsDTO();
		if (certificationInfo != null) {
			BeanConvertUtil.copyProperties(certificationInfo, cusCertificationInfoDetailsDTO);
			if (StrUtil.isNotBlank(cusCertificationInfoDetailsDTO.getIdCard())) {
				cusCertificationInfoDetailsDTO.setIdCard(StringUtil.idCardEncrypt(cusCertificationInfoDetailsDTO.getIdCard()));
			}
			if (StrUtil.isNotBlank(cusCertificationInfoDetailsDTO.getMobile())) {
				cusCertificationInfoDetailsDTO.setMobile(StringUtil.phoneEncrypt(cusCertificationInfoDetailsDTO.getMobile()));
			}
		}
		return cusCertificationInfoDetailsDTO;
	}

	/**
	 * 根据客户获取实名信息
	 * @return
	 */
	public List<CusCertificationInfoDetailsDTO> getByCustomer() {
		// Needs a login user bound to a customer. Returns that customer's authenticated records of
		// any certification method, or an empty list, with validity dates normalized to
		// yyyy-MM-dd.
		LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
		Assert.notNull(user.getCustomerId(), "客户未注册");
		//客户下已认证的认证表
		List<CusCertificationInfo> certificationInfoList = getByCustomerId(user.getCustomerId(), CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue()), null);
		if (CollUtil.isEmpty(certificationInfoList)) {
			return CollUtil.newArrayList();
		}
		List<CusCertificationInfoDetailsDTO> cusCertificationInfoDetailsDTOS = BeanConvertUtil.convertList(certificationInfoList, CusCertificationInfoDetailsDTO.class);
		for (CusCertificationInfoDetailsDTO cusCertificationInfoDetailsDTO : cusCertificationInfoDetailsDTOS) {
			//额外设置 证件有效期
			if (StrUtil.isNotBlank(cusCertificationInfoDetailsDTO.getIdCardStartDate())) {
				cusCertificationInfoDetailsDTO.setIdCardStartDate(DateUtil.formatDate(DateUtil.parse(cusCertificationInfoDetailsDTO.getIdCardStartDate())));
			}
			if (StrUtil.isNotBlank(cusCertificationInfoDetailsDTO.getIdCardExpiresDate())) {
				cusCertificationInfoDetailsDTO.setIdCardExpiresDate(DateUtil.formatDate(DateUtil.parse(cusCertificationInfoDetailsDTO.getIdCardExpiresDate())));
			}
		}
		return cusCertificationInfoDetailsDTOS;
	}


	/**
	 * 实名批量复核
	 * @param apiRequest
	 * @return
	 */
	public CusBasicsBatchVO bachExamineCertificationInfo(ApiRequest<List<Long>> apiRequest) {
		// Records a review on authenticated, non-deleted records. Every id is locked first with
		// the shared save prefix. Each record is then checked and written on its own, so one
		// rejected record does not stop the rest.
		LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
		Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData()), "实名信息id不能为空");
		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			for (Long id : apiRequest.getJsonData()) {
				String lockKey = "cus:certification_info:save:" + id;
				RedisReentrantLock lock = CusRedisLockUtil.lock(lockKey, "实名信息正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			CusBasicsBatchVO cusBasicsBatchVO = new CusBasicsBatchVO();
			List<CusBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
			List<Long> successIdList = CollUtil.newArrayList();
			// listByIds returns only rows that exist, so an unknown id counts in total but in
			// neither list. For example, ids 1, 2 and 3 where 3 is missing, 2 is unverified and 1
			// is authenticated give total 3, errorTotal 1 and successTotal 1.
			List<CusCertificationInfo> certificationInfoList = cusCertificationInfoService.listByIds(apiRequest.getJsonData());
			for (CusCertificationInfo cusCertificationInfo : certificationInfoList) {
				CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();

				//状态校验
				if(!CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue().equals(cusCertificationInfo.getCertificationStatus())){
					errorMessage.setId(cusCertificationInfo.getId());
					errorMessage.setBillNo(cusCertificationInfo.getCode());
					errorMessage.setMessage("客户实名非已认证状态");
					errorMessageList.add(errorMessage);
					continue;
				}
				//是否已删除校验
				if(!FcCommonEnum.YesOrNoEnum.NO.getValue().equals(cusCertificationInfo.getIsDelete())){
					errorMessage.setId(cusCertificationInfo.getId());
					errorMessage.setBillNo(cusCertificationInfo.getCode());
					errorMessage.setMessage("客户实名已删除");
					errorMessageList.add(errorMessage);
					continue;
				}
				//记录复核人
				cusCertificationInfo.setExamineTime(new Date());
				cusCertificationInfo.setExamineUserId(user.getUserId());
				cusCertificationInfo.setExamineUserName(user.getName());

				baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfo);
				cusCertificationInfoService.updateById(cusCertificationInfo);
				InnerLog.addLog(cusCertificationInfo.getId(), "客户实名--复核", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "复核");
				successIdList.add(cusCertificationInfo.getId());
			}
			List<Long> ids = errorMessageList.stream().map(CusBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
			cusBasicsBatchVO.setErrorIds(ids);
			cusBasicsBatchVO.setErrorTotal(ids.size());
			cusBasicsBatchVO.setSuccessTotal(successIdList.size());
			cusBasicsBatchVO.setTotal(apiRequest.getJsonData().size());
			cusBasicsBatchVO.setErrorMessageList(errorMessageList);
			return cusBasicsBatchVO;
		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("cus.cusCertificationBiz.saveManualVerify Error:", e);
			}
			throw e;
		} finally {
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					CusRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}
	/**
	 * 实名批量删除
	 * @param apiRequest
	 * @return
	 */
	public CusBasicsBatchVO deleteCertificationInfo(ApiRequest<List<Long>> apiRequest) {
		// Soft-deletes unverified records under per-id locks. Records in any other status, or
		// already deleted, are reported in the error list instead.
		Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData()), "实名信息id不能为空");
		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			for (Long id : apiRequest.getJsonData()) {
				String lockKey = "cus:certification_info:save:" + id;
				RedisReentrantLock lock = CusRedisLockUtil.lock(lockKey, "实名信息正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			CusBasicsBatchVO cusBasicsBatchVO = new CusBasicsBatchVO();
			List<CusBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
			List<Long> successIdList = CollUtil.newArrayList();
			List<CusCertificationInfo> certificationInfoList = cusCertificationInfoService.listByIds(apiRequest.getJsonData());
			for (CusCertificationInfo cusCertificationInfo : certificationInfoList) {
				CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();

				//状态校验
				if(!CusCertificationEnum.CertificationStatusEnum.UNVERIFIED.getValue().equals(cusCertificationInfo.getCertificationStatus())){
					errorMessage.setId(cusCertificationInfo.getId());
					errorMessage.setBillNo(cusCertificationInfo.getCode());
					errorMessage.setMessage("客户实名非未认证状态");
					errorMessageList.add(errorMessage);
					continue;
				}
				//是否已删除校验
				if(!FcCommonEnum.YesOrNoEnum.NO.getValue().equals(cusCertificationInfo.getIsDelete())){
					errorMessage.setId(cusCertificationInfo.getId());
					errorMessage.setBillNo(cusCertificationInfo.getCode());
					errorMessage.setMessage("客户实名已删除");
					errorMessageList.add(errorMessage);
					continue;
				}
				//删除
				cusCertificationInfo.setIsDelete(FcCommonEnum.YesOrNoEnum.YES.getValue());
				baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfo);

				List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
						.eq(CusCertificationInfoCustomer::getCusCertificationInfoId, cusCertificationInfo.getId())
						.eq(BaseDo::getIsDelete, false));
				for (CusCertificationInfoCustomer cusCertificationInfoCustomer : cusCertificationInfoCustomerList) {
					cusCertificationInfoCustomer.setIsDelete(FcCommonEnum.YesOrNoEnum.YES.getValue());
					baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfoCustomer);
				}

				cusCertificationInfoService.insertOrUpdate(null, cusCertificationInfo, cusCertificationInfoCustomerList);
				InnerLog.addLog(cusCertificationInfo.getId(), "客户实名--删除", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "删除");
				successIdList.add(cusCertificationInfo.getId());
			}

			List<Long> ids = errorMessageList.stream().map(CusBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
			cusBasicsBatchVO.setErrorIds(ids);
			cusBasicsBatchVO.setErrorTotal(ids.size());
			cusBasicsBatchVO.setSuccessTotal(successIdList.size());
			cusBasicsBatchVO.setTotal(apiRequest.getJsonData().size());
			cusBasicsBatchVO.setErrorMessageList(errorMessageList);
			return cusBasicsBatchVO;
		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("cus.cusCertificationBiz.saveManualVerify Error:", e);
			}
			throw e;
		} finally {
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					CusRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}


	/**
	 * 实名单条认证通过
	 * @param apiRequest
	 * @return
	 */
	public List<CertificationSuccessDTO> certificationSuccessById(ApiRequest<Void> apiRequest) {
		// Approves one record. The id must be at least 1. The record must exist, not be deleted,
		// be neither authenticated nor cancelled, and have at least one live customer link.
		Assert.isTrue(apiRequest.getDataId() >= 1L, "实名id不能为空");
		LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
		String lockKey = null;
		RedisReentrantLock lock = null;
		try {
			lockKey = "cus:certification_info:save:" + apiRequest.getDataId();
			lock = CusRedisLockUtil.lock(lockKey, "实名记录正在被操作,请稍后重试!");
			CusCertificationInfo cusCertificationInfo = cusCertificationInfoService.getById(apiRequest.getDataId());
			Assert.notNull(cusCertificationInfo, "实名记录不存在");
			Assert.isTrue(FcCommonEnum.YesOrNoEnum.NO.getValue().equals(cusCertificationInfo.getIsDelete()), "实名记录不存在");
			Assert.isTrue(!CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue().equals(cusCertificationInfo.getCertificationStatus())
					&& !CusCertificationEnum.CertificationStatusEnum.CANCEL.getValue().equals(cusCertificationInfo.getCertificationStatus()), "客户实名已认证或已作废");

			List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
					.eq(CusCertificationInfoCustomer::getCusCertificationInfoId, apiRequest.getDataId())
					.eq(BaseDo::getIsDelete, false));
			Assert.isTrue(CollUtil.isNotEmpty(cusCertificationInfoCustomerList), "实名信息不能为空");

			//校验同证件是否有认证的
			List<Long> customerIds = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
			List<CusCustomer> customerList = customerRepositoryService.listByIds(customerIds);
			List<CusCertificationInfoCustomer> certificationInfoCustomers = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda().in(CusCertificationInfoCustomer::getCusCustomerId, customerIds));
			if (CollUtil.isNotEmpty(certificationInfoCustomers)) {
				List<Long> cusCertificationInfoIdList = certificationInfoCustomers.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
				List<CusCertificationInfo> certificationInfos = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
						.in(BaseDo::getId, cusCertificationInfoIdList)
						.ne(BaseDo::getId, cusCertificationInfo.getId())
						.eq(CusCertificationInfo::getSubjectType, cusCertificationInfo.getSubjectType())
						.eq(CusCertificationInfo::getCertificationStatus, CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue())
						//个人
						.eq(StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue(), cusCertificationInfo.getSubjectType()), CusCertificationInfo::getIdCard, AesUtil.encryptMysql(cusCertificationInfo.getIdCard(), propertyConfig.getEncrypterKey()))
						//企业、个体
						.eq(StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue(), cusCertificationInfo.getSubjectType()) || StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue(), cusCertificationInfo.getSubjectType()), CusCertificationInfo::getOrganization, cusCertificationInfo.getOrganization())
				);
				if (CollUtil.isNotEmpty(certificationInfos)) {
					//同证件存在的id
					List<Long> ids = certificationInfos.stream().map(BaseDo::getId).collect(Collectors.toList());
					List<Long> cusCustomerIdList = certificationInfoCustomers.stream().filter(item -> ids.contains(item.getCusCertificationInfoId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
					List<String> stringList = customerRepositoryService.listByIds(cusCustomerIdList).stream().map(CusCustomer::getCustomerName).collect(Collectors.toList());
					// Any name found fails the assertion; an empty name list passes.
					Assert.isTrue(CollUtil.isEmpty(stringList), stringList + "存在同证件实名,不可通过!");
				}
			}

			//实名信息modify
			cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue());
			cusCertificationInfo.setCertificationSuccessTime(new Date());
			cusCertificationInfo.setCheckUserId(user.getId());
			cusCertificationInfo.setCheckUserName(user.getName());
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfo);
			List<CusCertificationInfo> cusCertificationInfoList = CollUtil.newArrayList(cusCertificationInfo);
			// A record shared by several customers becomes one record per customer. Link 0 keeps
			// the original id, and each later link gets a copy with a new id and is repointed to
			// it. For example, links for customers A, B and C give the original for A and two new
			// records for B and C.
			if (cusCertificationInfoCustomerList.size() > 1) {
				for (int i = 0; i < cusCertificationInfoCustomerList.size(); i++) {
					//处理一笔多人的情况
					if (i != 0) {
						CusCertificationInfo certificationInfo = new CusCertificationInfo();
						BeanConvertUtil.copyProperties(cusCertificationInfo, certificationInfo);
						certificationInfo.setId(idSequence.generateId(CusCertificationInfo.class));
						cusCertificationInfoList.add(certificationInfo);
						CusCertificationInfoCustomer cusCertificationInfoCustomer = cusCertificationInfoCustomerList.get(i);
						cusCertificationInfoCustomer.setCusCertificationInfoId(certificationInfo.getId());
					}

				}
			}

			//主体与认证关联表
			List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList = CollUtil.newArrayList();
			//主体
			CusCustomerSubject cusCustomerSubject = cusCustomerSubjectBiz.getByCusCertificationInfo(cusCertificationInfo);
			for (CusCertificationInfo certificationInfo : cusCertificationInfoList) {
				CusCertificationInfoCustomer cusCertificationInfoCustomer = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(certificationInfo.getId())).findAny().orElse(null);
				CusCustomerSubjectCertification cusCustomerSubjectCertification = new CusCustomerSubjectCertification();
				cusCustomerSubjectCertification.setId(idSequence.generateId(CusCustomerSubjectCertification.class));
				cusCustomerSubjectCertification.setCusCustomerSubjectId(cusCustomerSubject.getId());
				cusCustomerSubjectCertification.setCusCertificationInfoId(certificationInfo.getId());
				cusCustomerSubjectCertification.setCusCustomerId(cusCertificationInfoCustomer.getCusCustomerId());
				baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSubjectCertification);
				cusCustomerSubjectCertificationList.add(cusCustomerSubjectCertification);
			}

			//主体所有已生效合同
			List<CusCustomerSubjectContract> cusCustomerSubjectContractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda()
					.eq(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubject.getId())
					.eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.TWO.getValue())
					.eq(BaseDo::getIsDelete, false)
			);
			// 设置客户已签署合同
			List<Long> cusCustomerIdSuccessList = CollUtil.newArrayList();
			// All linked customers become authenticated with the manual method, whether or not a
			// contract exists.
			for (CusCustomer cusCustomer : customerList) {
				cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode());
				cusCustomer.setAuthenticationMethod(CusCertificationEnum.CertificationMethodEnum.MANUAL.getValue());
				if (CollUtil.isNotEmpty(cusCustomerSubjectContractList)) {
					cusCustomer.setIsSignContract(YesOrNoEnum.YES.getCode());
					cusCustomerIdSuccessList.add(cusCustomer.getId());
				}
			}

			//处理实名--认证通过
			cusCertificationInfoService.updateInfo(cusCertificationInfoList, cusCertificationInfoCustomerList, cusCustomerSubject, cusCustomerSubjectCertificationList, customerList);
			for (CusCertificationInfo certificationInfo : cusCertificationInfoList) {
				InnerLog.addLog(certificationInfo.getId(), "客户实名--认证通过", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "认证通过");
			}
			InnerLog.addLog(cusCustomerSubject.getId(), "客户实体--保存更新", InnerLogTypeEnum.CUS_CUSTOMER_SUBJECT.getCode(), null, "保存更新");
			//实名认证成功,激活账号--生效
			if (CollUtil.isNotEmpty(cusCustomerIdSuccessList)) {
				// Activation runs after the database update, and only for customers whose subject
				// already has a qualifying contract.
				scAdapter.activateAccountList(cusCustomerIdSuccessList);
			}

			// One result per resulting record, each given its customer's code and name through the
			// repointed link.
			List<CertificationSuccessDTO> dtoList = BeanConvertUtil.convertList(cusCertificationInfoList, CertificationSuccessDTO.class);
			for (CertificationSuccessDTO certificationSuccessDTO : dtoList) {
				CusCertificationInfoCustomer cusCertificationInfoCustomer = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(certificationSuccessDTO.getId())).findAny().orElse(null);
				CusCustomer cusCustomer = customerList.stream().filter(item -> item.getId().equals(cusCertificationInfoCustomer.getCusCustomerId())).findAny().orElse(null);
				certificationSuccessDTO.setCustomerCode(cusCustomer.getCustomerCode());
				certificationSuccessDTO.setCustomerName(cusCustomer.getCustomerName());
			}
			return dtoList;
		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("certificationSuccessById Error:", e);
			}
			throw e;
		} finally {
			if (null != lock) {
				CusRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
			}
		}
	}

	/**
	 * 实名批量认证通过
	 * @param apiRequest
	 * @return
	 */
	public CusBasicsBatchVO certificationSuccess(ApiRequest<List<Long>> apiRequest) {
		// Batch form of certificationSuccessById. It locks every requested id and loads all
		// related data up front. Each record is then handled on its own, collecting errors instead
		// of failing, and account activation runs once at the end.
		Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData()), "实名信息id不能为空");
		LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			for (Long id : apiRequest.getJsonData()) {
				String lockKey = "cus:certification_info:save:" + id;
				RedisReentrantLock lock = CusRedisLockUtil.lock(lockKey, "实名信息正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			CusBasicsBatchVO cusBasicsBatchVO = new CusBasicsBatchVO();
			List<CusBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
			List<Long> successIdList = CollUtil.newArrayList();
			List<CusCertificationInfo> certificationInfoList = cusCertificationInfoService.listByIds(apiRequest.getJsonData());
			List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
					.in(CusCertificationInfoCustomer::getCusCertificationInfoId, apiRequest.getJsonData())
					.eq(BaseDo::getIsDelete, false));
			// After locking, the only check that fails the whole batch: if no requested record has
			// a live customer link, the assertion aborts the call.
			Assert.isTrue(CollUtil.isNotEmpty(cusCertificationInfoCustomerList), "实名信息不能为空");
			List<Long> cusCustomerIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
			List<CusCustomer> cusCustomerList = customerRepositoryService.listByIds(cusCustomerIdList);
			// Comparison set: all links of every involved customer, and the authenticated records
			// they reach outside this request. Records in the request are compared only with
			// records authenticated before the call, not with each other.
			List<CusCertificationInfoCustomer> cusCertificationInfoCustomers = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda().in(CusCertificationInfoCustomer::getCusCustomerId, cusCustomerIdList));
			List<CusCertificationInfo> certificationInfos = CollUtil.newArrayList();
			if (CollUtil.isNotEmpty(cusCertificationInfoCustomers)) {
				List<Long> cusCertificationInfoIdList = cusCertificationInfoCustomers.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
				certificationInfos = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
						.in(BaseDo::getId, cusCertificationInfoIdList)
						.notIn(BaseDo::getId, apiRequest.getJsonData())
						.eq(CusCertificationInfo::getCertificationStatus, CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue())
				);
			}
			List<Long> cusCustomerIdSuccessList = CollUtil.newArrayList();
			for (CusCertificationInfo cusCertificationInfo : certificationInfoList) {
				CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();

				//是否已删除校验
				if(!FcCommonEnum.YesOrNoEnum.NO.getValue().equals(cusCertificationInfo.getIsDelete())){
					errorMessage.setId(cusCertificationInfo.getId());
					errorMessage.setBillNo(cusCertificationInfo.getCode());
					errorMessage.setMessage("客户实名已删除");
					errorMessageList.add(errorMessage);
					continue;
				}

				//状态校验
				if(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue().equals(cusCertificationInfo.getCertificationStatus())
						|| CusCertificationEnum.CertificationStatusEnum.CANCEL.getValue().equals(cusCertificationInfo.getCertificationStatus())){
					errorMessage.setId(cusCertificationInfo.getId());
					errorMessage.setBillNo(cusCertificationInfo.getCode());
					errorMessage.setMessage("客户实名已认证或已作废");
					errorMessageList.add(errorMessage);
					continue;
				}

				// Narrows the preloaded lists to this record: its customers, all their links and
				// the record ids those links reach.
				List<Long> customerIds = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(cusCertificationInfo.getId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
				List<CusCustomer> customerList = cusCustomerList.stream().filter(item -> customerIds.contains(item.getId())).collect(Collectors.toList());
				List<CusCertificationInfoCustomer> infoCustomers = cusCertificationInfoCustomers.stream().filter(item -> customerIds.contains(item.getCusCustomerId())).collect(Collectors.toList());
				List<Long> cusCertificationInfoIdList = infoCustomers.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
				// The document comparison runs in memory on stored values, so ID cards are
				// compared in their stored form without encrypting, and only the ID card or credit
				// code of the candidates is compared.
				if (CollUtil.isNotEmpty(cusCertificationInfoIdList) && CollUtil.isNotEmpty(certificationInfos)) {
					//个人
					if(StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.PERSON.getValue(), cusCertificationInfo.getSubjectType())){
						// Example: record R with ID card X, whose customer C also links to an
						// authenticated record with card X, gets an error naming C; R is skipped
						// and later records continue.
						List<Long> idLongs = certificationInfos.stream().filter(item -> cusCertificationInfoIdList.contains(item.getId()) && StrUtil.equals(cusCertificationInfo.getIdCard(), item.getIdCard())).map(BaseDo::getId).collect(Collectors.toList());
						if (CollUtil.isNotEmpty(idLongs)) {
							List<Long> longList = infoCustomers.stream().filter(item -> idLongs.contains(item.getCusCertificationInfoId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
							List<String> stringList = customerList.stream().filter(item -> longList.contains(item.getId())).map(CusCustomer::getCustomerName).collect(Collectors.toList());
							errorMessage.setId(cusCertificationInfo.getId());
							errorMessage.setBillNo(cusCertificationInfo.getCode());
							errorMessage.setMessage(stringList + "存在同身份证号实名, 不可通过");
							errorMessageList.add(errorMessage);
							continue;
						}
					}else if(StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue(), cusCertificationInfo.getSubjectType())||
						StrUtil.equals(CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue(), cusCertificationInfo.getSubjectType())){
						List<Long> idLongs = certificationInfos.stream().filter(item -> cusCertificationInfoIdList.contains(item.getId()) && StrUtil.equals(cusCertificationInfo.getOrganization(), item.getOrganization())).map(BaseDo::getId).collect(Collectors.toList());
						if (CollUtil.isNotEmpty(idLongs)) {
							List<Long> longList = infoCustomers.stream().filter(item -> idLongs.contains(item.getCusCertificationInfoId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
							List<String> stringList = customerList.stream().filter(item -> longList.contains(item.getId())).map(CusCustomer::getCustomerName).collect(Collectors.toList());
							errorMessage.setId(cusCertificationInfo.getId());
							errorMessage.setBillNo(cusCertificationInfo.getCode());
							errorMessage.setMessage(stringList + "存在同营业执照实名, 不可通过");
							errorMessageList.add(errorMessage);
							continue;
						}
					}
				}

				//实名信息modify
				cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue());
				cusCertificationInfo.setCertificationSuccessTime(new Date());
				cusCertificationInfo.setCheckUserId(user.getId());
				cusCertificationInfo.setCheckUserName(user.getName());
				List<CusCertificationInfoCustomer> certificationInfoCustomers = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(cusCertificationInfo.getId())).collect(Collectors.toList());
				List<CusCertificationInfo> cusCertificationInfoList = CollUtil.newArrayList(cusCertificationInfo);
				// Splitting uses only this record's links; link 0 keeps the original id and each
				// later link is repointed to a new copy.
				if (certificationInfoCustomers.size() > 1) {
					for (int i = 0; i < certificationInfoCustomers.size(); i++) {
						//处理一笔多人的情况
						if (i != 0) {
							CusCertificationInfo certificationInfo = new CusCertificationInfo();
							BeanConvertUtil.copyProperties(cusCertificationInfo, certificationInfo);
							certificationInfo.setId(idSequence.generateId(CusCertificationInfo.class));
							cusCertificationInfoList.add(certificationInfo);
							CusCertificationInfoCustomer cusCertificationInfoCustomer = certificationInfoCustomers.get(i);
							cusCertificationInfoCustomer.setCusCertificationInfoId(certificationInfo.getId());
						}

					}
				}

				//主体与认证关联表
				List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList = CollUtil.newArrayList();
				//主体
				CusCustomerSubject cusCustomerSubject = cusCustomerSubjectBiz.getByCusCertificationInfo(cusCertificationInfo);
				for (CusCertificationInfo certificationInfo : cusCertificationInfoList) {
					// Links are searched in the batch-wide list, which holds the same link objects
					// repointed above, so each copy finds its own customer.
					CusCertificationInfoCustomer cusCertificationInfoCustomer = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(certificationInfo.getId())).findAny().orElse(null);
					CusCustomerSubjectCertification cusCustomerSubjectCertification = new CusCustomerSubjectCertification();
					cusCustomerSubjectCertification.setId(idSequence.generateId(CusCustomerSubjectCertification.class));
					cusCustomerSubjectCertification.setCusCustomerSubjectId(cusCustomerSubject.getId());
					cusCustomerSubjectCertification.setCusCertificationInfoId(certificationInfo.getId());
					cusCustomerSubjectCertification.setCusCustomerId(cusCertificationInfoCustomer.getCusCustomerId());
					baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSubjectCertification);
					cusCustomerSubjectCertificationList.add(cusCustomerSubjectCertification);
				}

				//主体所有已生效合同
				List<CusCustomerSubjectContract> cusCustomerSubjectContractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda()
						.eq(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubject.getId())
						.eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.TWO.getValue())
						.eq(BaseDo::getIsDelete, false)
				);
				// 设置客户已签署合同
				for (CusCustomer cusCustomer : customerList) {
					cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode());
					cusCustomer.setAuthenticationMethod(CusCertificationEnum.CertificationMethodEnum.MANUAL.getValue());
					if (CollUtil.isNotEmpty(cusCustomerSubjectContractList)) {
						cusCustomer.setIsSignContract(YesOrNoEnum.YES.getCode());
						cusCustomerIdSuccessList.add(cusCustomer.getId());
					}
				}

				//处理实名--认证通过
				cusCertificationInfoService.updateInfo(cusCertificationInfoList, certificationInfoCustomers, cusCustomerSubject, cusCustomerSubjectCertificationList, customerList);
				for (CusCertificationInfo certificationInfo : cusCertificationInfoList) {
					InnerLog.addLog(certificationInfo.getId(), "客户实名--认证通过", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "认证通过");
				}
				InnerLog.addLog(cusCustomerSubject.getId(), "客户实体--保存更新", InnerLogTypeEnum.CUS_CUSTOMER_SUBJECT.getCode(), null, "保存更新");
				successIdList.add(cusCertificationInfo.getId());
			}
			//实名认证成功,激活账号--生效
			if (CollUtil.isNotEmpty(cusCustomerIdSuccessList)) {
				scAdapter.activateAccountList(cusCustomerIdSuccessList);
			}
			List<Long> ids = errorMessageList.stream().map(CusBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
			cusBasicsBatchVO.setErrorIds(ids);
			cusBasicsBatchVO.setErrorTotal(ids.size());
			cusBasicsBatchVO.setSuccessTotal(successIdList.size());
			cusBasicsBatchVO.setTotal(apiRequest.getJsonData().size());
			cusBasicsBatchVO.setErrorMessageList(errorMessageList);
			return cusBasicsBatchVO;
		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("cus.cusCertificationBiz.certificationSuccess Error:", e);
			}
			throw e;
		} finally {
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					CusRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}

	/**
	 * Paged listing. Filters are normalized by ParameterColumnHandler, and the ID card and mobile
	 * filters are converted with the property configuration before querying. Customer code or name
	 * filters are first turned into customer ids.
	 */
	public Page<CusCertificationInfoResultDTO> selectPage(ApiRequest<CusCertificationInfoQueryDTO> apiRequest) {
		CusCertificationInfoQueryDTO dto = apiRequest.getJsonData();
		ParameterColumnHandler.convertParameter(dto, CollUtil.newArrayList("code", "cusCustomerCode", "cusCustomerName", "companyName",
				"organization", "personName", "idCard", "mobile", "checkUserName", "cancelUserName", "examineUserName"
		));

		ParameterColumnHandler.convertEncryptedParameter(dto, CollUtil.newArrayList("idCard", "mobile"),
				propertyConfig);
		//根据code，name查询客户id
		if (StrUtil.isNotBlank(dto.getCusCustomerCode()) || StrUtil.isNotBlank(dto.getCusCustomerName())) {
			List<CusCustomer> cusCustomerList = customerRepositoryService.selectCusCustomerList(dto);
			// When no customer matches the code or name, an empty page is returned without
			// querying certifications.
			if (CollUtil.isEmpty(cusCustomerList)) {
				return new Page<>();
			}
			dto.setCusCustomerIdList(cusCustomerList.stream().map(BaseDo::getId).collect(Collectors.toList()));
		}

		//返回page
		Page<CusCertificationInfoResultDTO> page = cusCertificationInfoService.selectPage(dto);
		if (CollUtil.isEmpty(page.getRecords())) {
			return page;
		}
		//实名的id集合
		List<Long> cusCertificationInfoIdList = page.getRecords().stream().map(CusCertificationInfoResultDTO::getId).collect(Collectors.toList());
		//实名关联客户
		List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.in(CusCertificationInfoCustomer::getCusCertificationInfoId, cusCertificationInfoIdList)
				.eq(BaseDo::getIsDelete, false)
		);
		//客户
		List<Long> cusCustomerIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
		List<CusCustomer> cusCustomerList = customerRepositoryService.listByIds(cusCustomerIdList);
		//主体和实名关联表
		List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList = cusCustomerSubjectCertificationService.list(new QueryWrapper<CusCustomerSubjectCertification>().lambda()
				.in(CusCustomerSubjectCertification::getCusCertificationInfoId, cusCertificationInfoIdList)
				.eq(BaseDo::getIsDelete, false)
		);
		//主体
		List<CusCustomerSubject> cusCustomerSubjectList = CollUtil.newArrayList();
		if (CollUtil.isNotEmpty(cusCustomerSubjectCertificationList)) {
			List<Long> cusCustomerSubjectIdList = cusCustomerSubjectCertificationList.stream().map(CusCustomerSubjectCertification::getCusCustomerSubjectId).collect(Collectors.toList());
			cusCustomerSubjectList = cusCustomerSubjectService.list(new QueryWrapper<CusCustomerSubject>().lambda()
					.in(BaseDo::getId, cusCustomerSubjectIdList)
					.eq(CusCustomerSubject::getStatus, CusCertificationEnum.CusCustomerSubjectStatusEnum.ONE.getValue())
			);
		}
		// Per record: dates reformatted to yyyy-MM-dd, ID card and mobile masked in place, linked
		// customers attached, and the subject code set only when a status ONE subject is linked.
		// Subjects in another status, such as the TWO set by cancellation, leave it unset.
		for (CusCertificationInfoResultDTO record : page.getRecords()) {
			//设置证件有效期
			if (StrUtil.isNotBlank(record.getIdCardExpiresDate())) {
				record.setIdCardExpiresDate(DateUtil.format(DateUtil.parse(record.getIdCardExpiresDate(), "yyyy-MM-dd"), "yyyy-MM-dd"));
			}
			if (StrUtil.isNotBlank(record.getIdCardStartDate())) {
				record.setIdCardStartDate(DateUtil.format(DateUtil.parse(record.getIdCardStartDate(), "yyyy-MM-dd"), "yyyy-MM-dd"));
			}
			//设置身份证号、手机号脱敏
			if (StrUtil.isNotBlank(record.getIdCard())) {
				record.setIdCard(StringUtil.idCardEncrypt(record.getIdCard()));
			}
			if (StrUtil.isNotBlank(record.getMobile())) {
				record.setMobile(StringUtil.phoneEncrypt(record.getMobile()));
			}
			//实名-客户关联表集合
			List<Long> cusCustomerIds = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(record.getId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
			List<CusCustomer> customerList = cusCustomerList.stream().filter(item -> cusCustomerIds.contains(item.getId())).collect(Collectors.toList());
			List<CusCustomerDTO> cusCustomerDTOList = BeanConvertUtil.convertList(customerList, CusCustomerDTO.class);
			//设置客户信息
			record.setCusCustomerList(cusCustomerDTOList);
			//设置主体code
			if (CollUtil.isNotEmpty(cusCustomerSubjectList)) {
				List<Long> cusCustomerSubjectIdList = cusCustomerSubjectCertificationList.stream().filter(item -> item.getCusCertificationInfoId().equals(record.getId())).map(CusCustomerSubjectCertification::getCusCustomerSubjectId).collect(Collectors.toList());
				CusCustomerSubject customerSubject = cusCustomerSubjectList.stream().filter(item -> cusCustomerSubjectIdList.contains(item.getId())).findAny().orElse(null);
				if (customerSubject != null) {
					record.setCusCustomerSubjectCode(customerSubject.getCode());
				}
			}
		}
		return page;
	}

	/**
	 * Returns three tab counts as strings in a fixed order, using the same filter preparation as
	 * selectPage; when the customer filter matches nobody, it returns "0" three times without
	 * counting.
	 */
	public List<String> selectTableCount(ApiRequest<CusCertificationInfoQueryDTO> apiRequest) {
		CusCertificationInfoQueryDTO dto = apiRequest.getJsonData();
		ParameterColumnHandler.convertParameter(dto, CollUtil.newArrayList("code", "cusCustomerCode", "cusCustomerName", "companyName",
				"organization", "personName", "idCard", "mobile", "checkUserName", "cancelUserName", "examineUserName"
		));

		ParameterColumnHandler.convertEncryptedParameter(dto, CollUtil.newArrayList("idCard", "mobile"),
				propertyConfig);
		//根据code，name查询客户id
		if (StrUtil.isNotBlank(dto.getCusCustomerCode()) || StrUtil.isNotBlank(dto.getCusCustomerName())) {
			List<CusCustomer> cusCustomerList = customerRepositoryService.selectCusCustomerList(dto);
			if (CollUtil.isEmpty(cusCustomerList)) {
				return CollUtil.newArrayList("0","0","0");
			}
			dto.setCusCustomerIdList(cusCustomerList.stream().map(BaseDo::getId).collect(Collectors.toList()));
		}
		TableCountDTO tableCount = cusCertificationInfoService.selectTableCount(dto);
		List<String> countList = CollUtil.newArrayList();
		countList.add(covertCount(tableCount.getFirstTableNumL()));
		countList.add(covertCount(tableCount.getSecondTableNumL()));
		countList.add(covertCount(tableCount.getThirdTableNumL()));
		return countList;
	}

	/**
	 * Caps the display value: 12000 becomes "9999+", while 9999 stays "9999".
	 */
	private String covertCount(Long count) {
		if (count > 9999L) {
			return "9999+";
		} else {
			return String.valueOf(count);
		}
	}

	/**
	 * fdd获取个人验证的URL
	 *
	 * @param apiRequest
	 * @return
	 */
	public String getPersonVerifyUrl(ApiRequest<GetUrlDTO> apiRequest) {
		// Without a request body the client type defaults to "1".
		GetUrlDTO dto = apiRequest.getJsonData();
		if (dto == null) {
			dto = new GetUrlDTO();
			dto.setClientType("1");
		}
		// The customer comes from the system user bound to the login, which must exist and carry a
		// customer id.
		LoginUserInfo loginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
		UserVO userVO = scAdapter.selectUserById(loginUserInfo.getId());
		Assert.notNull(userVO, "查询sc服务用户信息失败");
		Assert.isTrue(userVO.getCustomerId() != null, "当前账户尚未创建客户信息");

		CusCustomer cusCustomer = checkPersonCusCustomer(userVO.getCustomerId(), CustomerTypeEnum.PERSONAL.getCode());
		String lockKey = null;
		RedisReentrantLock lock = null;
		try {
			//客户锁
			lockKey = "cus:certification_info:save:" + cusCustomer.getId();
			lock = CusRedisLockUtil.lock(lockKey, "客户正在被操作,请稍后重试!");

			//查询认证进行中或认证失败的认证
			CusCertificationInfo cusCertificationInfo = getByCustomerId(userVO.getCustomerId(), CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.CERTIFICATION_ING.getValue(), CusCertificationEnum.CertificationStatusEnum.FAIL.getValue()), CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue(), dto.getClientType(), CusCertificationEnum.SubjectTypeEnum.PERSON.getValue());
			if (cusCertificationInfo != null) {
				return cusCertificationInfo.getVerifyUrl();
			}

			// The registration id is the customer code followed by the current epoch milliseconds,
			// so each new attempt registers a distinct id; it is also stored as the record's
			// openId.
			String customerCode = cusCustomer.getCustomerCode() + DateUtil.date().getTime();
			String fddCustomerId = certificationAdapter.register(customerCode, "1");
			//获取个人验证URL
			PersonVerifyDTO personVerifyDTO = new PersonVerifyDTO();
			personVerifyDTO.setCustomerId(fddCustomerId);
			personVerifyDTO.setIdPhotoOptional("2");
			// The mini-program flag is set only for client type ONE.
			if (StrUtil.equals(CusCertificationEnum.ClientTypeEnum.ONE.getValue(), dto.getClientType())) {
				//小程序端
				personVerifyDTO.setIsMiniProgram("3");
			}
			personVerifyDTO.setCustomerIdentType("1");
			VerifyResultDTO personVerifyUrlModel = certificationAdapter.getPersonVerifyUrl(personVerifyDTO);
			// The new record is saved before the URL is returned, so a later request under the
			// same lock finds it in the in-progress state and reuses it.
			cusCertificationInfo = covertCertification(cusCustomer, customerCode, fddCustomerId, personVerifyUrlModel, CusCertificationEnum.SubjectTypeEnum.PERSON.getValue(), dto.getClientType());
			InnerLog.addLog(cusCertificationInfo.getId(), "客户实名--获取认证链接", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "获取认证链接");
			// replaceAll treats the configured provider prefix as a regular expression. Client
			// type ONE gets the request URL prefix and any other client type gets the alternative
			// prefix, matching what covertCertification stores.
			if (StrUtil.equals(dto.getClientType(), CusCertificationEnum.ClientTypeEnum.ONE.getValue())) {
				return personVerifyUrlModel.getUrl().replaceAll(certificationConfig.getVerifyFddUrl(), certificationConfig.getVerifyRequestUrl());
			} else {
				return personVerifyUrlModel.getUrl().replaceAll(certificationConfig.getVerifyFddUrl(), certificationConfig.getVerifyRequestZfbUrl());
			}
		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("cusCertificationBiz.getPersonVerifyUrl Error:", e);
			}
			throw e;
		} finally {
			if (null != lock) {
				CusRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
			}
		}
	}

	/**
	 * Only checks that the id is present and returns the customer by id, which is null when no row
	 * exists.
	 */
	private CusCustomer checkPersonCusCustomer(Long customerId, Integer customerType) {
		Assert.notNull(customerId, "客户尚未注册成功");
		CusCustomer cusCustomer = customerRepositoryService.getById(customerId);
		return cusCustomer;
	}

	/**
	 * 通过客户id获取实名信息
	 * @param customerId
	 * @return
	 */
	public List<CusCertificationInfo> getByCustomerId(Long customerId, List<String> certificationStatusList, String certificationMethod) {
		//认证基础信息
		List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.eq(CusCertificationInfoCustomer::getCusCustomerId, customerId)
				.eq(BaseDo::getIsDelete, false)
		);
		// Returns an empty list when the customer has no live links. Otherwise it returns live
		// records among them, narrowed by the status list and method only when those are non-empty
		// or non-blank.
		if (CollUtil.isEmpty(cusCertificationInfoCustomerList)) {
			return CollUtil.newArrayList();
		}
		List<Long> certificationInfoIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
		//根据认证状态获取以及认证成功的认证表
		return cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
				.in(BaseDo::getId, certificationInfoIdList)
				.in(CollUtil.isNotEmpty(certificationStatusList), CusCertificationInfo::getCertificationStatus, certificationStatusList)
				.eq(StrUtil.isNotBlank(certificationMethod), CusCertificationInfo::getCertificationMethod, certificationMethod)
				.eq(BaseDo::getIsDelete, false));
	}

	/**
	 * 通过客户id获取实名信息
	 * @param customerId
	 * @return
	 */
	public CusCertificationInfo getByCustomerId(Long customerId, List<String> certificationStatusList, String certificationMethod, String clientType, String subjectType) {
		//认证基础信息
		List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.eq(CusCertificationInfoCustomer::getCusCustomerId, customerId)
				.eq(BaseDo::getIsDelete, false)
		);
		// Returns null when the customer has no live links. Otherwise it returns the single live
		// record matching the client type, which is always applied, plus subject type, statuses
		// and method when they are given.
		if (CollUtil.isEmpty(cusCertificationInfoCustomerList)) {
			return null;
		}
		List<Long> certificationInfoIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
		//根据认证状态获取以及认证成功的认证表
		return cusCertificationInfoService.getOne(new QueryWrapper<CusCertificationInfo>().lambda()
				.in(BaseDo::getId, certificationInfoIdList)
				.eq(CusCertificationInfo::getClientType, clientType)
				.eq(StrUtil.isNotBlank(subjectType), CusCertificationInfo::getSubjectType, subjectType)
				.in(CollUtil.isNotEmpty(certificationStatusList), CusCertificationInfo::getCertificationStatus, certificationStatusList)
				.eq(StrUtil.isNotBlank(certificationMethod), CusCertificationInfo::getCertificationMethod, certificationMethod)
				.eq(BaseDo::getIsDelete, false));
	}

	/**
	 * 根据客户获取对应认证为认证通过或未认证状态（认证通过优先）
	 * @param customerIdList
	 * @return
	 */
	public List<CusCertificationInfoDetailsDTO> getByCustomerIdList(List<Long> customerIdList) {
		//认证基础信息
		List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.in(CusCertificationInfoCustomer::getCusCustomerId, customerIdList)
				.eq(BaseDo::getIsDelete, false)
		);
		// Returns null, not an empty list, when none of the customers has a live link.
		if (CollUtil.isEmpty(cusCertificationInfoCustomerList)) {
			return null;
		}
		List<Long> certificationInfoIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
		//根据认证状态获取以及认证成功的认证表未认证的认证表
		List<CusCertificationInfo> cusCertificationInfoList = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
				.in(BaseDo::getId, certificationInfoIdList)
				.in(CusCertificationInfo::getCertificationStatus, CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue(), CusCertificationEnum.CertificationStatusEnum.UNVERIFIED.getValue()))
				.eq(BaseDo::getIsDelete, false));
		List<CusCertificationInfoDetailsDTO> certificationInfoDetailsDTOList = CollUtil.newArrayList();
		// At most one entry per customer, in input order: an authenticated record wins, otherwise
		// an unverified manual one, and customers with neither are left out. Each copy's
		// cusCustomerId is set to that customer, because one record may serve several customers.
		for (Long customerId : customerIdList) {
			List<Long> cusCertificationInfoIds = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCustomerId().equals(customerId)).map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
			if (CollUtil.isEmpty(cusCertificationInfoIds)) {
				continue;
			}
			//已认证的
			CusCertificationInfo cusCertificationInfo = cusCertificationInfoList.stream().filter(item -> cusCertificationInfoIds.contains(item.getId()) && CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue().equals(item.getCertificationStatus())).findAny().orElse(null);
			if (cusCertificationInfo != null) {
				CusCertificationInfoDetailsDTO dto = new CusCertificationInfoDetailsDTO();
				BeanConvertUtil.copyProperties(cusCertificationInfo, dto);
				dto.setCusCustomerId(customerId);
				certificationInfoDetailsDTOList.add(dto);
			} else {
				//未认证的
				CusCertificationInfo certification = cusCertificationInfoList.stream().filter(item ->
						cusCertificationInfoIds.contains(item.getId())
								&& CusCertificationEnum.CertificationStatusEnum.UNVERIFIED.getValue().equals(item.getCertificationStatus())
								&& CusCertificationEnum.CertificationMethodEnum.MANUAL.getValue().equals(item.getCertificationMethod())
				).findAny().orElse(null);
				if (certification != null) {
					CusCertificationInfoDetailsDTO dto = new CusCertificationInfoDetailsDTO();
					BeanConvertUtil.copyProperties(certification, dto);
					dto.setCusCustomerId(customerId);
					certificationInfoDetailsDTOList.add(dto);
				}
			}
		}
		return certificationInfoDetailsDTOList;
	}

	/**
	 * 根据客户获取认证信息（已认证优先，否则取人工未认证）
	 *
	 * @param customerId
	 * @return
	 */
	public List<CusCertificationInfo> getByCustomerId(Long customerId) {
		//认证基础信息
		List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.eq(CusCertificationInfoCustomer::getCusCustomerId, customerId)
				.eq(BaseDo::getIsDelete, false)
		);
		// Returns null without links. Authenticated records take priority; only when there are
		// none does it return unverified manual records, which may be an empty list.
		if (CollUtil.isEmpty(cusCertificationInfoCustomerList)) {
			return null;
		}
		List<Long> certificationInfoIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
		//已认证的
		List<CusCertificationInfo> cusCertificationInfoList = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
				.in(BaseDo::getId, certificationInfoIdList)
				.in(CusCertificationInfo::getCertificationStatus, CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue()))
				.eq(BaseDo::getIsDelete, false));
		if (CollUtil.isNotEmpty(cusCertificationInfoList)) {
			return cusCertificationInfoList;
		}

		//未认证的
		return cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
				.in(BaseDo::getId, certificationInfoIdList)
				.in(CusCertificationInfo::getCertificationStatus, CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.UNVERIFIED.getValue()))
				.eq(CusCertificationInfo::getCertificationMethod, CusCertificationEnum.CertificationMethodEnum.MANUAL.getValue())
				.eq(BaseDo::getIsDelete, false));
	}

	/**
	 * 根据客户获取实名信息
	 * @param customerId
	 * @return
	 */
	public List<CusCertificationInfoDetailsDTO> getCertificationInfoByCustomerId(Long customerId) {
		//客户
		CusCustomer customer = customerRepositoryService.getById(customerId);
		// An unknown customer, one without live links, or one without authenticated or unverified
		// records all give an empty list.
		if (customer == null) {
			return CollUtil.newArrayList();
		}

		//实名基础信息
		List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.eq(CusCertificationInfoCustomer::getCusCustomerId, customerId)
				.eq(BaseDo::getIsDelete, false)
		);
		if (CollUtil.isEmpty(cusCertificationInfoCustomerList)) {
			return CollUtil.newArrayList();
		}
		List<Long> certificationInfoIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
		//根据认证状态获取以及认证成功的认证表未认证的认证表
		List<CusCertificationInfo> cusCertificationInfoList = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
				.in(BaseDo::getId, certificationInfoIdList)
				.in(CusCertificationInfo::getCertificationStatus, CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue(), CusCertificationEnum.CertificationStatusEnum.UNVERIFIED.getValue()))
				.eq(BaseDo::getIsDelete, false));
		List<CusCertificationInfoDetailsDTO> cusCertificationInfoDetailsDTOS = BeanConvertUtil.convertList(cusCertificationInfoList, CusCertificationInfoDetailsDTO.class);

		//主体信息获取
		List<Long> idList = cusCertificationInfoDetailsDTOS.stream().map(CusCertificationInfoDetailsDTO::getId).collect(Collectors.toList());
		if (CollUtil.isEmpty(idList)) {
			return CollUtil.newArrayList();
		}
		//实名关联的主体
		List<CusCustomerSubjectCertification> cusCustomerSubjectCertificationList = cusCustomerSubjectCertificationService.list(new QueryWrapper<CusCustomerSubjectCertification>().lambda().
				in(CusCustomerSubjectCertification::getCusCertificationInfoId, idList)
				.eq(BaseDo::getIsDelete, false));
		//主体
		List<CusCustomerSubject> customerSubjectList = CollUtil.newArrayList();
		//主体合同
		List<CusCustomerSubjectContract> customerSubjectContracts = CollUtil.newArrayList();
		// Subject links lead to subjects and to their main contracts of contract type ONE;
		// supplement data is fetched only when such contracts exist.
		if (CollUtil.isNotEmpty(cusCustomerSubjectCertificationList)) {
			List<Long> cusCustomerSubjectIdList = cusCustomerSubjectCertificationList.stream().map(CusCustomerSubjectCertification::getCusCustomerSubjectId).collect(Collectors.toList());
			customerSubjectContracts = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda().
					in(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubjectIdList)
					.eq(CusCustomerSubjectContract::getContractType, CusCertificationEnum.ContractTypeEnum.ONE.getValue())
			);
			customerSubjectList = cusCustomerSubjectService.listByIds(cusCustomerSubjectIdList);
		}

		//模板中的补充协议
		List<TemplateSideAgreementVO> voList = CollUtil.newArrayList();
		//实名主体合同中补充协议
		List<CusCustomerSubjectContract> supplementContractList = CollUtil.newArrayList();
		//收集合同的id集合
		if (CollUtil.isNotEmpty(customerSubjectContracts)) {
			//主协议id
			List<Long> contractIdList = customerSubjectContracts.stream().map(BaseDo::getId).distinct().collect(Collectors.toList());
			//模板code
			List<String> templateCode = customerSubjectContracts.stream().map(CusCustomerSubjectContract::getTemplateCode).distinct().collect(Collectors.toList());
			TemplateQueryDTO templateQueryDTO = new TemplateQueryDTO();
			templateQueryDTO.setCodeList(templateCode);
			voList = ccAdapter.batchFindSideAgreementByCodeList(templateQueryDTO);
			//主体合同中补充协议
			supplementContractList = cusCustomerSubjectContractService.list(new QueryWrapper<CusCustomerSubjectContract>().lambda()
					.in(CusCustomerSubjectContract::getParentId, contractIdList)
					.eq(CusCustomerSubjectContract::getContractType, CusCertificationEnum.ContractTypeEnum.TWO.getValue()));
		}

		//封装数据
		for (CusCertificationInfoDetailsDTO cusCertificationInfoDetailsDTO : cusCertificationInfoDetailsDTOS) {
			// Records without a subject link are returned with no contract fields set.
			CusCustomerSubjectCertification cusCustomerSubjectCertification = cusCustomerSubjectCertificationList.stream().filter(item -> ObjectUtil.equal(item.getCusCertificationInfoId(), cusCertificationInfoDetailsDTO.getId())).findAny().orElse(null);
			if (cusCustomerSubjectCertification != null) {
				CusCustomerSubject customerSubject = customerSubjectList.stream().filter(item -> ObjectUtil.equal(item.getId(), cusCustomerSubjectCertification.getCusCustomerSubjectId())).findAny().orElse(null);
				cusCertificationInfoDetailsDTO.setCusCustomerSubjectCode(customerSubject.getCode());
				cusCertificationInfoDetailsDTO.setCusCustomerSubjectId(customerSubject.getId());
				//签署合同状态
				CusCustomerSubjectContract subjectContract = customerSubjectContracts.stream().filter(item -> ObjectUtil.equals(customerSubject.getId(), item.getCusCustomerSubjectId()) && StrUtil.equals(item.getStatus(), CusCertificationEnum.ContractStatusEnum.ONE.getValue())).findAny().orElse(null);
				if (subjectContract != null) {
					cusCertificationInfoDetailsDTO.setSignContractStatus(subjectContract.getSignContractStatus());
					cusCertificationInfoDetailsDTO.setSignStatus(subjectContract.getStatus());
					if (!StrUtil.equals(subjectContract.getStatus(), CusCertificationEnum.ContractStatusEnum.ONE.getValue())) {
						//主协议作废
						cusCertificationInfoDetailsDTO.setSignContractStatus("1");
					}
					// When the template service returns no entry for this template, the record is
					// marked as having no supplement and the loop moves on.
					TemplateSideAgreementVO templateSideAgreementVO = voList.stream().filter(item -> StrUtil.equals(item.getMasterTemplate().getCode(), subjectContract.getTemplateCode())).findAny().orElse(null);
					// 如果不存在补充协议则跳过
					if (templateSideAgreementVO == null) {
						cusCertificationInfoDetailsDTO.setIsHaveSupplementContract(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
						continue;
					}
					//主体合同中补充协议
					List<String> subjectContractCodeList = supplementContractList.stream().filter(item -> ObjectUtil.equal(item.getParentId(), subjectContract.getId()) && StrUtil.equals(item.getStatus(), CusCertificationEnum.ContractStatusEnum.ONE.getValue())).map(CusCustomerSubjectContract::getTemplateCode).distinct().collect(Collectors.toList());
					List<String> sideAgreementCodeList = templateSideAgreementVO.getSideAgreementList().stream().map(ThirdContractTemplateVO::getCode).distinct().collect(Collectors.toList());
					//判断主体合同是否签完全部补充协议
					if (sideAgreementCodeList.containsAll(subjectContractCodeList) && subjectContractCodeList.containsAll(sideAgreementCodeList)) {
						cusCertificationInfoDetailsDTO.setIsSignSupplementContract(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
					} else {
						cusCertificationInfoDetailsDTO.setIsSignSupplementContract(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
					}
					cusCertificationInfoDetailsDTO.setIsHaveSupplementContract(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
				} else {
					cusCertificationInfoDetailsDTO.setSignContractStatus("1");
					cusCertificationInfoDetailsDTO.setIsHaveSupplementContract(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
				}

			}
		}

		return cusCertificationInfoDetailsDTOS;
	}

	/**
	 * fdd获取企业验证的URL
	 *
	 * @param apiRequest
	 * @return
	 */
	public String getCompanyVerifyUrl(ApiRequest<GetUrlDTO> apiRequest) {
		// Same default client type as the person flow.
		GetUrlDTO dto = apiRequest.getJsonData();
		if (dto == null) {
			dto = new GetUrlDTO();
			dto.setClientType("1");
		}
		CusCustomer cusCustomer = null;
		// A request naming a customer id uses that customer directly; otherwise the customer comes
		// from the login user's system user, as in the person flow.
		if (dto.getCustomerId() == null) {
			LoginUserInfo loginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
			UserVO userVO = scAdapter.selectUserById(loginUserInfo.getId());
			Assert.notNull(userVO, "查询sc服务用户信息失败");
			Assert.isTrue(userVO.getCustomerId() != null, "当前账户尚未创建客户信息");

			cusCustomer = checkPersonCusCustomer(userVO.getCustomerId(), CustomerTypeEnum.COMPANY.getCode());
		} else {
			cusCustomer = customerRepositoryService.getById(dto.getCustomerId());
		}
		String lockKey = null;
		RedisReentrantLock lock = null;
		try {
			//客户锁
			lockKey = "cus:certification_info:save:" + cusCustomer.getId();
			lock = CusRedisLockUtil.lock(lockKey, "客户正在被操作,请稍后重试!");

			//查询认证进行中或认证失败的认证
			CusCertificationInfo cusCertificationInfo = getByCustomerId(cusCustomer.getId(), CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.CERTIFICATION_ING.getValue(), CusCertificationEnum.CertificationStatusEnum.FAIL.getValue()), CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue(), dto.getClientType(), CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue());
			if (cusCertificationInfo != null) {
				return cusCertificationInfo.getVerifyUrl();
			}

			String customerCode = cusCustomer.getCustomerCode() + DateUtil.date().getTime();
			// Registers with type argument "2" where the person flow passes "1", then requests the
			// company URL with the customer name.
			String fddCustomerId = certificationAdapter.register(customerCode, "2");

			CompanyVerifyDTO companyVerifyDTO = new CompanyVerifyDTO();
			companyVerifyDTO.setCustomerId(fddCustomerId);
			if (StrUtil.equals(dto.getClientType(), CusCertificationEnum.ClientTypeEnum.ONE.getValue())) {
				companyVerifyDTO.setIsMiniProgram("3");
			}
			VerifyResultDTO verifyResultDTO = certificationAdapter.getCompanyVerifyUrl(companyVerifyDTO, cusCustomer.getCustomerName());

			// A null result from the adapter fails the assertion before any record is saved.
			Assert.notNull(verifyResultDTO, "获取FDD企业实名认证地址失败");

			CusCertificationInfo certification = covertCertification(cusCustomer, customerCode, fddCustomerId, verifyResultDTO, CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue(), dto.getClientType());
			InnerLog.addLog(certification.getId(), "客户实名--获取认证链接", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "获取认证链接");

			if (StrUtil.equals(dto.getClientType(), CusCertificationEnum.ClientTypeEnum.ONE.getValue())) {
				return verifyResultDTO.getUrl().replaceAll(certificationConfig.getVerifyFddUrl(), certificationConfig.getVerifyRequestUrl());
			}
			return verifyResultDTO.getUrl().replaceAll(certificationConfig.getVerifyFddUrl(), certificationConfig.getVerifyRequestZfbUrl());
		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("cusCertificationBiz.getCompanyVerifyUrl Error:", e);
			}
			throw e;
		} finally {
			if (null != lock) {
				CusRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
			}
		}
	}

	/**
	 * 保存基本信息
	 *
	 * @param cusCustomer
	 * @param customerCode
	 * @param fddCustomerId
	 * @param verifyResultDTO
	 * @return
	 */
	private CusCertificationInfo covertCertification(CusCustomer cusCustomer, String customerCode, String fddCustomerId, VerifyResultDTO verifyResultDTO, String cusCustomerType, String clientType) {
		// Builds and stores the online record and its single customer link in one insertOrUpdate
		// call. The stored verify URL is rewritten exactly like the one returned to the caller, so
		// a later reuse returns the same URL.
		CusCertificationInfo certificationInfo = new CusCertificationInfo();
		certificationInfo.setTransactionNo(verifyResultDTO.getTransactionNo());

		//设置发起认证的方式
		if (StrUtil.equals(clientType, CusCertificationEnum.ClientTypeEnum.ONE.getValue())) {
			certificationInfo.setVerifyUrl(verifyResultDTO.getUrl().replaceAll(certificationConfig.getVerifyFddUrl(), certificationConfig.getVerifyRequestUrl()));
		} else {
			certificationInfo.setVerifyUrl(verifyResultDTO.getUrl().replaceAll(certificationConfig.getVerifyFddUrl(), certificationConfig.getVerifyRequestZfbUrl()));
		}

		certificationInfo.setId(idSequence.generateId(CusCertificationInfo.class));
		certificationInfo.setCode(acquireBillNoUtil.getBillNoFourYear("cusCertificationInfoCode", "SMRZ"));
		// New online records start with the online method and the in-progress status, which is
		// what the reuse lookup in both URL flows searches for.
		certificationInfo.setCertificationMethod(CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue());
		certificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.CERTIFICATION_ING.getValue());
		certificationInfo.setFddCustomerId(fddCustomerId);
		// openId keeps the registration id built from the customer code and timestamp.
		certificationInfo.setOpenId(customerCode);
		certificationInfo.setSubjectType(cusCustomerType);
		certificationInfo.setClientType(clientType);
		baseDaoInitialService.initialInsertBaseDaoSystemValue(certificationInfo);

		CusCertificationInfoCustomer cusCertificationInfoCustomer = new CusCertificationInfoCustomer();
		cusCertificationInfoCustomer.setId(idSequence.generateId(CusCertificationInfoCustomer.class));
		cusCertificationInfoCustomer.setCusCustomerId(cusCustomer.getId());
		cusCertificationInfoCustomer.setCusCertificationInfoId(certificationInfo.getId());
		cusCertificationInfoCustomer.setCusCustomerCode(cusCustomer.getCustomerCode());
		baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCertificationInfoCustomer);

		cusCertificationInfoService.insertOrUpdate(null, certificationInfo, CollUtil.newArrayList(cusCertificationInfoCustomer));
		return certificationInfo;
	}

	/**
	 * 回调验证
	 *
	 * @param dto
	 * @return
	 */
	public Boolean callBackVerify(NotifyRealNameDTO dto) {
		// The adapter receives the whole notification before the type is read or a handler is
		// chosen.
		certificationAdapter.verifyNotifyRealName(dto);
		String type = dto.getAuthenticationType();
		Assert.notNull(type, "type参数不能为空");
		// The chosen handler's boolean result is returned unchanged.
		VerifyCallBackHandler executeHandler = getExecuteHandler(type);
		Assert.notNull(executeHandler, "实名认证获取执行器失败！");
		return executeHandler.handle(dto);
	}

	/**
	 * 获取handler
	 *
	 * @param type
	 * @return
	 */
	private VerifyCallBackHandler getExecuteHandler(String type) {
		// Linear search through the injected handlers. It returns the first whose supportType
		// array contains the type, or null when none does, which callBackVerify turns into an
		// assertion failure.
		VerifyCallBackHandler handler = null;
		for (VerifyCallBackHandler pgh : handlers) {
			if (Arrays.asList(pgh.supportType()).contains(type)) {
				handler = pgh;
				break;
			}
		}
		return handler;
	}

	/**
	 * 认证取消 + 变更客户类型的时候
	 */
	private void cancelInfo(String oldType, String newType, CusCertificationInfo cusCertificationInfo, BizOperatorInfo bizOperatorInfo) {
		cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.CANCEL.getValue());
		cusCertificationInfo.setCancelTime(new Date());
		cusCertificationInfo.setCancelUserId(bizOperatorInfo.getUserId());
		cusCertificationInfo.setCancelUserName(bizOperatorInfo.getFullName());
		cusCertificationInfo.setCancelReason("变更客户类型由" + oldType + "变更为" + newType);
		baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfo);
	}

	/**
	 * 实名认证作废
	 *
	 * @param apiRequest
	 * @return
	 */
	public CusBasicsBatchVO certificationCancel(ApiRequest<CertificationCancelDTO> apiRequest) {
		// Cancels authenticated records under per-id locks. A record that is the only
		// certification of its subject cancels the subject too; when the subject has others, only
		// the record is cancelled.
		CertificationCancelDTO dto = apiRequest.getJsonData();
		Assert.isTrue(CollUtil.isNotEmpty(dto.getIdList()), "实名信息id不能为空");
		LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			for (Long id : dto.getIdList()) {
				String lockKey = "cus:certification_info:save:" + id;
				RedisReentrantLock lock = CusRedisLockUtil.lock(lockKey, "实名信息正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			CusBasicsBatchVO cusBasicsBatchVO = new CusBasicsBatchVO();
			List<CusBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
			List<Long> successIdList = CollUtil.newArrayList();
			List<CusCertificationInfo> cusCertificationInfoList = cusCertificationInfoService.listByIds(dto.getIdList());
			List<CusCustomerSubjectCertification> customerSubjectCertificationList = cusCustomerSubjectCertificationService.list(new QueryWrapper<CusCustomerSubjectCertification>().lambda()
					.in(CusCustomerSubjectCertification::getCusCertificationInfoId, dto.getIdList())
					.eq(BaseDo::getIsDelete, false));

			// If none of the requested records has a live subject link, the whole batch fails
			// here.
			Assert.isTrue(CollUtil.isNotEmpty(customerSubjectCertificationList),"查无实体");
			List<CusCertificationInfoCustomer> cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
					.in(CusCertificationInfoCustomer::getCusCertificationInfoId, dto.getIdList())
					.eq(BaseDo::getIsDelete, false));
			List<Long> cusCustomerIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
			List<CusCustomer> customerList = customerRepositoryService.listByIds(cusCustomerIdList);
			for (CusCertificationInfo cusCertificationInfo : cusCertificationInfoList) {
				CusBasicsBatchVO.ErrorMessage errorMessage = new CusBasicsBatchVO.ErrorMessage();

				//状态校验
				if(!CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue().equals(cusCertificationInfo.getCertificationStatus())){
					errorMessage.setId(cusCertificationInfo.getId());
					errorMessage.setBillNo(cusCertificationInfo.getCode());
					errorMessage.setMessage("客户实名非已认证状态");
					errorMessageList.add(errorMessage);
					continue;
				}
				List<Long> cusCustomerIds = cusCertificationInfoCustomerList.stream().filter(item -> ObjectUtil.equal(item.getCusCertificationInfoId(), cusCertificationInfo.getId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
				// Subject summaries for the record's customers decide which customers are reset.
				List<CusCertificationInfoSubjectDTO> cusCertificationInfoSubjectDTOS = cusCertificationInfoService.findByCustomerList(cusCustomerIds);
				CusCustomerSubjectCertification cusCustomerSubjectCertification = customerSubjectCertificationList.stream().filter(item -> item.getCusCertificationInfoId().equals(cusCertificationInfo.getId())).findAny().orElse(null);
				List<CusCertificationInfo> cusCertificationInfos = cusCertificationInfoService.selectListBySubjectId(cusCustomerSubjectCertification.getCusCustomerSubjectId());
				// Exactly one certification on the subject, and it is this record: cancel the
				// record and set the subject to status TWO with cancel time and user.
				if(cusCertificationInfos.size() == 1 && cusCertificationInfos.get(0).getId().equals(cusCertificationInfo.getId())){
					//实名信息
					cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.CANCEL.getValue());
					cusCertificationInfo.setCancelTime(new Date());
					cusCertificationInfo.setCancelUserId(user.getUserId());
					cusCertificationInfo.setCancelUserName(user.getName());
					cusCertificationInfo.setCancelReason(dto.getCancelReason());

					baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfo);
					//主体作废
					CusCustomerSubject cusCustomerSubject = cusCustomerSubjectService.getById(cusCustomerSubjectCertification.getCusCustomerSubjectId());
					cusCustomerSubject.setStatus(CusCertificationEnum.CusCustomerSubjectStatusEnum.TWO.getValue());
					cusCustomerSubject.setCancelTime(new Date());
					cusCustomerSubject.setCancelUserId(user.getUserId());
					cusCustomerSubject.setCancelUserName(user.getName());
					baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerSubject);

					List<Long> customerIds = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(cusCertificationInfo.getId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
					List<CusCustomer> cusCustomers =  customerList.stream().filter(item -> customerIds.contains(item.getId())).collect(Collectors.toList());
					for(CusCustomer cusCustomer: cusCustomers){
						List<CusCertificationInfoSubjectDTO> dtoList = cusCertificationInfoSubjectDTOS.stream().filter(item -> ObjectUtil.equal(item.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());
						// A customer is reset to unauthenticated and unsigned only when its
						// summary list holds exactly this record. For example, customer X with
						// summaries [R] is reset, while customer Y with [R, S] keeps its status.
						if(dtoList.size() == 1 && ObjectUtil.equal(cusCertificationInfo.getId(),dtoList.get(0).getId())){
							cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusEnum.UNAUTHENTICATION.getCode());
							cusCustomer.setIsSignContract(YesOrNoEnum.NO.getCode());
						}
					}
					// This overload takes record, subject and customers; the branch for subjects
					// with several records passes null as the subject.
					cusCertificationInfoService.updateInfo(cusCertificationInfo,cusCustomerSubject,cusCustomers);

					InnerLog.addLog(cusCertificationInfo.getId(), "客户实名--认证作废", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "认证作废");
					InnerLog.addLog(cusCustomerSubject.getId(), "客户主体--认证作废", InnerLogTypeEnum.CUS_CUSTOMER_SUBJECT.getCode(), null, "认证作废");
					successIdList.add(cusCertificationInfo.getId());
					continue;
				}
				// The subject has other records, so only this record is cancelled, and the same
				// per-customer reset rule applies. A record that reaches neither branch counts as
				// neither success nor error, though total still includes it.
				if(cusCertificationInfos.size() > 1){
						cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.CANCEL.getValue());
						cusCertificationInfo.setCancelTime(new Date());
						cusCertificationInfo.setCancelUserId(user.getUserId());
						cusCertificationInfo.setCancelUserName(user.getName());
						cusCertificationInfo.setCancelReason(dto.getCancelReason());

						baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCertificationInfo);
						List<Long> customerIds = cusCertificationInfoCustomerList.stream().filter(item -> item.getCusCertificationInfoId().equals(cusCertificationInfo.getId())).map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
						List<CusCustomer> cusCustomers =  customerList.stream().filter(item -> customerIds.contains(item.getId())).collect(Collectors.toList());
						for(CusCustomer cusCustomer: cusCustomers){
							List<CusCertificationInfoSubjectDTO> dtoList = cusCertificationInfoSubjectDTOS.stream().filter(item -> ObjectUtil.equal(item.getCusCustomerId(), cusCustomer.getId())).collect(Collectors.toList());
							if(dtoList.size() == 1 && ObjectUtil.equal(cusCertificationInfo.getId(),dtoList.get(0).getId())){
								cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusEnum.UNAUTHENTICATION.getCode());
								cusCustomer.setIsSignContract(YesOrNoEnum.NO.getCode());
							}
						}
						cusCertificationInfoService.updateInfo(cusCertificationInfo,null,cusCustomers);
						InnerLog.addLog(cusCertificationInfo.getId(), "客户实名--认证作废", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "认证作废");
						successIdList.add(cusCertificationInfo.getId());
				}
			}
			List<Long> ids = errorMessageList.stream().map(CusBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
			cusBasicsBatchVO.setErrorIds(ids);
			cusBasicsBatchVO.setErrorTotal(ids.size());
			cusBasicsBatchVO.setSuccessTotal(successIdList.size());
			cusBasicsBatchVO.setTotal(apiRequest.getJsonData().getIdList().size());
			cusBasicsBatchVO.setErrorMessageList(errorMessageList);
			return cusBasicsBatchVO;

		}catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("cus.cusCertificationBiz.certificationSuccess Error:", e);
			}
			throw e;
		}finally {
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					CusRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}

	/**
	 * 获取客户对应的用户名
	 * @param apiRequest
	 * @return
	 */
	public String getUserName(ApiRequest<Void> apiRequest) {
		// The data id must be at least 1; returns null when no system user belongs to the
		// customer.
		Assert.isTrue(apiRequest.getDataId() >= 1,"客户id不能为空");
		//获取客户的用户信息
		UserVO userVO = scAdapter.selectUserByCustomerId(apiRequest.getDataId());
		if (userVO == null) {
			return null;
		}
		return userVO.getUserName();
	}


	public String getMiniContent(Long dataId) {
		// Resolves the id carried in a QR code URL to the stored JSON content, or null when the id
		// is unknown.
		CusCustomerWxQrCode cusCustomerWxQrCode = cusCustomerWxQrCodeService.getById(dataId);
		if (cusCustomerWxQrCode != null) {
			return cusCustomerWxQrCode.getContent();
		}
		return null;
	}

	public String getMiniQrCode(ApiRequest<QrCode> apiRequest) {
		// Returns a download URL for a mini-program QR code, reusing a stored one when the same
		// parameters were requested before. New codes encode the configured URL plus the new row
		// id. The row keeps the JSON content that getMiniContent returns for that id.
		LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
		QrCode dto = apiRequest.getJsonData();
		// When no customer id is given, the type is not SEVEN, and the login comes from one of the
		// three listed sources, the request takes its customer, user, first store id and user name
		// from the login user.
		if (dto.getCusCustomerId() == null && !StrUtil.equals(QrCodeEnum.TypeEnum.SEVEN.getValue(), dto.getType())
				&& (user.getLoginFrom().equals(LoginFrom.yuncai_mall) || user.getLoginFrom().equals(LoginFrom.yuncai_mall_miniapp) || user.getLoginFrom().equals(LoginFrom.yuncai_ba))) {
			dto.setCusCustomerId(user.getCustomerId());
			dto.setUserId(user.getUserId());
			JSONObject internalPurchaseCustomer = user.getInternalPurchaseCustomer();
			if (internalPurchaseCustomer != null) {
				JSONArray storeIdList = internalPurchaseCustomer.getJSONArray("storeIdList");
				if (CollUtil.isNotEmpty(storeIdList)) {
					Long id = storeIdList.getLong(0);
					if (id != null) {
						dto.setStoreId(id);
					}
				}
			}
			dto.setUserName(user.getUserName());
		}
		//客户锁
		String lockKey = null;
		RedisReentrantLock lock = null;
		try {
			// The lock key joins customer id, user id, type and mini-app type. Absent values
			// appear as "null" in the key, so such requests of the same type share one lock.
			lockKey = "cus:certification_info:mini_qr_code:" + dto.getCusCustomerId() + "_" + dto.getUserId() + "_" + dto.getType() + "_" + dto.getMiniAppType();
			lock = CusRedisLockUtil.lock(lockKey, "客户正在生成小程序码,请稍后重试!");
			// Optional filters apply only when present; type and mini-app type always apply, and
			// spuType only for type SEVEN. The false argument makes getOne return the first match
			// instead of failing on several.
			CusCustomerWxQrCode cusCustomerWxQrCode = cusCustomerWxQrCodeService.getOne(new QueryWrapper<CusCustomerWxQrCode>().lambda()
					.eq(dto.getCusCustomerId() != null,CusCustomerWxQrCode::getCusCustomerId,dto.getCusCustomerId())
					.eq(dto.getUserId() != null,CusCustomerWxQrCode::getUserId,dto.getUserId())
					.eq(CusCustomerWxQrCode::getType,dto.getType())
					.eq(dto.getOrderId() != null,CusCustomerWxQrCode::getOrderId,dto.getOrderId())
					.eq(StrUtil.isNotBlank(dto.getOrderType()),CusCustomerWxQrCode::getOrderType,dto.getOrderType())
					.eq(dto.getSpuId() != null,CusCustomerWxQrCode::getSpuId,dto.getSpuId())
					//商品类型当类型为7的时候校验
					.eq(StrUtil.isNotBlank(dto.getType()) && StrUtil.equals(QrCodeEnum.TypeEnum.SEVEN.getValue(), dto.getType()),CusCustomerWxQrCode::getSpuType,dto.getSpuType())
					.eq(CusCustomerWxQrCode::getMiniAppType,dto.getMiniAppType()),false
			);
			if (cusCustomerWxQrCode != null) {
				return fileUploadUtil.buildDownloadFileHttpUrl(cusCustomerWxQrCode.getUrl());
			}
			CusCustomer cusCustomer = null;
			// Every type except SEVEN needs an existing customer.
			if (!StrUtil.equals(QrCodeEnum.TypeEnum.SEVEN.getValue(), dto.getType())) {
				cusCustomer = customerRepositoryService.getById(dto.getCusCustomerId());
				Assert.notNull(cusCustomer, "客户不能为空");
			}
			// The id is drawn before the upload because it is encoded in the QR data. For example,
			// id 42 yields the configured URL followed by ?id=42, and the row saved below uses the
			// same id.
			Long id = idSequence.generateId(CusCustomerWxQrCode.class);
			String data = propertyConfig.getQrCodeUrl() + "?id=" + id;
			QrConfig qrConfig = new QrConfig();
			byte[] bytes = QrCodeUtil.generatePng(data, qrConfig);
			InputStream sbs = new ByteArrayInputStream(bytes);
			String fileName = "二维码" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".png";
			// Images are uploaded under the cus folder with a timestamped file name, so repeated
			// generations do not share a name.
			String miniQr = fileUploadUtil.uploadInputStream("cus", user != null ? user.getName() : null, sbs, "png", fileName);

			MiniContentDTO miniContentDTO = new MiniContentDTO();
			miniContentDTO.setType(dto.getType());
			miniContentDTO.setOrderId(dto.getOrderId());
			miniContentDTO.setOrderType(dto.getOrderType());
			miniContentDTO.setStoreId(dto.getStoreId());
			miniContentDTO.setSpuId(dto.getSpuId());
			miniContentDTO.setSpuType(dto.getSpuType());
			// The content's customerCode holds the user name when present, else the customer's
			// code; for type SEVEN without a user name it stays unset.
			if (StrUtil.isNotBlank(dto.getUserName())) {
				miniContentDTO.setCustomerCode(dto.getUserName());
			}else if (cusCustomer != null) {
				miniContentDTO.setCustomerCode(cusCustomer.getCustomerCode());
			}


			CusCustomerWxQrCode wxQrCode = new CusCustomerWxQrCode();
			wxQrCode.setId(id);
			wxQrCode.setUrl(miniQr);
			wxQrCode.setCusCustomerId(dto.getCusCustomerId());
			wxQrCode.setMiniAppType(dto.getMiniAppType());
			wxQrCode.setType(dto.getType());
			wxQrCode.setContent(JSON.toJSONString(miniContentDTO));
			wxQrCode.setOrderType(dto.getOrderType());
			wxQrCode.setOrderId(dto.getOrderId());
			wxQrCode.setUserId(dto.getUserId());
			wxQrCode.setSpuId(dto.getSpuId());
			wxQrCode.setSpuType(dto.getSpuType());
			baseDaoInitialService.initialInsertBaseDaoSystemValue(wxQrCode);
			// The row stores the uploaded path, and both return paths turn that path into a
			// download URL.
			cusCustomerWxQrCodeService.save(wxQrCode);
			return fileUploadUtil.buildDownloadFileHttpUrl(miniQr);
		}catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("getMiniQrCode Error:", e);
			}
			throw e;
		} finally {
			if (null != lock) {
				CusRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
			}
		}
	}

	/**
	 * 查询客户的实名认证状态
	 * @param apiRequest
	 * @return
	 */
	public List<CertificationCheckDTO> selectList(ApiRequest<List<Long>> apiRequest) {
		// Reports each customer's certification status. Customer links lead to live unverified or
		// authenticated records. Links are then reloaded, restricted to those records, so each
		// customer can be matched to one.
		List<CusCertificationInfoCustomer>  cusCertificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.in(CusCertificationInfoCustomer::getCusCustomerId,apiRequest.getJsonData())
				.eq(BaseDo::getIsDelete,false));
		if(CollUtil.isEmpty(cusCertificationInfoCustomerList)){
			return CollUtil.newArrayList();
		}
		List<Long> cusCertificationInfoIdList = cusCertificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).distinct().collect(Collectors.toList());
		List<CusCertificationInfo> cusCertificationInfoList = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
				.in(BaseDo::getId,cusCertificationInfoIdList)
				.in(CusCertificationInfo::getCertificationStatus,CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.UNVERIFIED.getValue(),
				CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue()))
				.eq(BaseDo::getIsDelete,false));
		if(CollUtil.isEmpty(cusCertificationInfoList)){
			return CollUtil.newArrayList();
		}
		List<Long> cusCertificationInfoIds = cusCertificationInfoList.stream().map(BaseDo::getId).collect(Collectors.toList());
		List<CusCertificationInfoCustomer> cusCertificationInfoCustomers = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
				.in(CusCertificationInfoCustomer::getCusCustomerId,apiRequest.getJsonData())
				.in(CusCertificationInfoCustomer::getCusCertificationInfoId,cusCertificationInfoIds)
				.eq(BaseDo::getIsDelete,false));
		// Only customers holding a qualifying record appear; the others are absent instead of
		// being reported with an empty status.
		List<Long> cusCustomerIdList = cusCertificationInfoCustomers.stream().map(CusCertificationInfoCustomer::getCusCustomerId).collect(Collectors.toList());
		List<CusCustomer>  customerList = customerRepositoryService.listByIds(cusCustomerIdList);
		List<CertificationCheckDTO> dtoList = CollUtil.newArrayList();
		for(CusCustomer cusCustomer : customerList){
			CertificationCheckDTO  dto = new CertificationCheckDTO();
			dto.setCustomerId(cusCustomer.getId());
			dto.setCustomerName(cusCustomer.getCustomerName());
			dto.setCustomerCode(cusCustomer.getCustomerCode());
			// Each customer takes the first matching link, so a customer with both an
			// authenticated and an unverified record gets whichever link comes first in the
			// reloaded list.
			CusCertificationInfoCustomer cusCertificationInfoCustomer = cusCertificationInfoCustomers.stream().filter(item -> item.getCusCustomerId().equals(cusCustomer.getId())).findAny().orElse(null);
			CusCertificationInfo cusCertificationInfo = cusCertificationInfoList.stream().filter(item -> item.getId().equals(cusCertificationInfoCustomer.getCusCertificationInfoId())).findAny().orElse(null);
			dto.setCertificationStatus(cusCertificationInfo.getCertificationStatus());
			dto.setCusCertificationInfoId(cusCertificationInfo.getId());
			dtoList.add(dto);
		}
		return dtoList;
	}

	public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
		// Delegates the paged id query unchanged.
		return cusCertificationInfoService.queryIdsByCustomerPage(customerPageDTO);
	}

	public List<CusCertificationInfoResultDTO> findByCustomer(FindByCustomerDTO dto) {
		// A customer id is required only when neither an id list nor a customer name list is
		// given.
		if (CollUtil.isEmpty(dto.getIdList()) && CollUtil.isEmpty(dto.getCustomerNameList())) {
			Assert.notNull(dto.getCusCustomerId(), "客户id不能为空");
		}
		List<CusCertificationInfoResultDTO> cusCertificationInfoResultDTOS = cusCertificationInfoService.findByCustomer(dto);
		for (CusCertificationInfoResultDTO cusCertificationInfoResultDTO : cusCertificationInfoResultDTOS) {
			// Individual business records are reported with the company subject type.
			if (StrUtil.equals(cusCertificationInfoResultDTO.getSubjectType(), CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue())) {
				cusCertificationInfoResultDTO.setSubjectType(CusCertificationEnum.SubjectTypeEnum.COMPANY.getValue());
			}
			// Customer ids arrive as one comma-joined string; "11,12" becomes ["11", "12"] in a
			// mutable list.
			String[] customerIdSplit = cusCertificationInfoResultDTO.getCusCustomerId().split(",");
			//字符串数组转list集合
			List<String> customerIdList = new ArrayList<>(Arrays.asList(customerIdSplit));
			cusCertificationInfoResultDTO.setCusCustomerIdList(customerIdList);

			cusCertificationInfoResultDTO.setIdCardStr(StringUtil.idCardEncrypt(cusCertificationInfoResultDTO.getIdCard()));
			if(StringUtils.isNotBlank(cusCertificationInfoResultDTO.getOrganization())){
				cusCertificationInfoResultDTO.setOrganizationStr(StringUtil.enterpriseCreditCodeEncrypt(cusCertificationInfoResultDTO.getOrganization()));

			}
			// Missing sign fields default to "1" and "2".
			if (cusCertificationInfoResultDTO.getSignContractStatus() == null) {
				cusCertificationInfoResultDTO.setSignContractStatus("1");
			}
			if (cusCertificationInfoResultDTO.getSignStatus() == null) {
				cusCertificationInfoResultDTO.setSignStatus("2");
			}
			if(StrUtil.isNotBlank(cusCertificationInfoResultDTO.getPersonName())){
				cusCertificationInfoResultDTO.setPersonNameStr(StringUtil.desensitized(cusCertificationInfoResultDTO.getPersonName(),0, 1,"*"));
			}
			// When a company name exists, it replaces personName and its masked form, so company
			// records show the company name in both fields.
			if(StrUtil.isNotBlank(cusCertificationInfoResultDTO.getCompanyName())){
				cusCertificationInfoResultDTO.setPersonName(cusCertificationInfoResultDTO.getCompanyName());
				cusCertificationInfoResultDTO.setPersonNameStr(StringUtil.desensitized(cusCertificationInfoResultDTO.getCompanyName(),2, 2,"*"));
			}
		}
		return cusCertificationInfoResultDTOS;
	}
}
