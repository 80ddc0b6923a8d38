/*
 * Handles online real-name verification callbacks for company subjects. handle finds the pending
 * or failed online certification record whose transaction number equals the callback serial
 * number. On status 4 it fetches the verified company and manager data through the certification
 * adapter, applies for a certificate when needed, and marks the record authenticated. It then
 * saves that record together with a new subject-certification link, the customer, and any older
 * same-organization records, which are switched to updating. On status 5 it only stores the
 * failure reason, and any other status is acknowledged with no work.
 */
package com.valsalin.cus.service.business.strategy;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.model.dto.customer.CertificationCompanyDTO;
import com.valsalin.cus.model.dto.customer.CertificationPersonDTO;
import com.valsalin.cus.model.dto.fdd.ApplyCertDTO;
import com.valsalin.cus.model.dto.fdd.CertInfoDTO;
import com.valsalin.cus.model.dto.fdd.NotifyRealNameDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import com.valsalin.cus.service.business.adapter.certification.CertificationAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.customer.CusCertificationBiz;
import com.valsalin.cus.service.business.customer.CusCertificationInfoBiz;
import com.valsalin.cus.service.business.customer.CusCustomerSubjectBiz;
import com.valsalin.cus.service.business.enums.CusCertificationEnum;
import com.valsalin.cus.service.business.enums.CustomerAuthenticationStatusEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.YesOrNoEnum;
import com.valsalin.cus.service.business.handler.AbstractVerifyCallBackHandler;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @desc: 企业实名认证回调策略处理
 */
@Component
public class CompanyVerifyHandler extends AbstractVerifyCallBackHandler {

	/**
	 * Provides the verified company data lookup and certificate application used on the success
	 * path.
	 */
	@Autowired
	private CertificationAdapter certificationAdapter;
	@Autowired
	private CusCertificationInfoService cusCertificationInfoService;
	@Autowired
	private CusCertificationInfoCustomerService cusCertificationInfoCustomerService;
	@Autowired
	private CusCustomerSubjectBiz cusCustomerSubjectBiz;
	@Autowired
	private CusCustomerRepositoryService customerRepositoryService;
	/**
	 * Supplies the id for the new subject-certification link row built on success.
	 */
	@Autowired
	private IdSequenceGenerator idSequence;
	/**
	 * Fills the common system columns of the link row before it is handed to the combined save.
	 */
	@Autowired
	private BaseDaoInitialService baseDaoInitialService;
	/**
	 * Activates customer accounts, called only when an active signed contract exists.
	 */
	@Autowired
	private ScAdapter scAdapter;
	@Autowired
	private CusCustomerSubjectContractService cusCustomerSubjectContractService;
	@Autowired
	private CusCertificationInfoBiz cusCertificationInfoBiz;
	@Autowired
	private CusCertificationBiz cusCertificationBiz;

	@Override
	public String[] supportType() {
		// Registers this handler for callback type "2" only.
		return new String[]{"2"};
	}

	/**
	 * Returns false when no matching record exists or any exception is caught, and true otherwise,
	 * including for statuses that are skipped.
	 */
	@Override
	@LogAnnotation
	public Boolean handle(NotifyRealNameDTO notifyRealNameDTO) {
		// 只处理状态4(认证通过)和5(认证失败)
		String status = notifyRealNameDTO.getStatus();
		if (!StrUtil.equals("4",status) && !StrUtil.equals("5",status)) {
			// 其他状态不处理，直接返回
			return true;
		}

		try {
			// The in-progress/failed status filter means a record that is already authenticated no
			// longer matches, so a repeated success callback returns false. getOne with one
			// argument throws when several rows match, and the catch below turns that into false.
			CusCertificationInfo cusCertificationInfo = cusCertificationInfoService.getOne(new QueryWrapper<CusCertificationInfo>().lambda()
					.in(CusCertificationInfo::getCertificationStatus, CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.CERTIFICATION_ING.getValue(),CusCertificationEnum.CertificationStatusEnum.FAIL.getValue()))
					.eq(CusCertificationInfo::getCertificationMethod,CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue())
					.eq(CusCertificationInfo::getTransactionNo,notifyRealNameDTO.getSerialNo()));
			// An unknown serial number is reported as not handled rather than silently accepted.
			if (cusCertificationInfo == null) {
				return false;
			}

			// If no undeleted link row exists, the next line dereferences null; the exception is
			// caught and the method returns false.
			CusCertificationInfoCustomer cusCertificationInfoCustomer = cusCertificationInfoCustomerService.getOne(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
					.eq(CusCertificationInfoCustomer::getCusCertificationInfoId, cusCertificationInfo.getId())
					.eq(BaseDo::getIsDelete,Boolean.FALSE));

			CusCustomer cusCustomer = customerRepositoryService.getById(cusCertificationInfoCustomer.getCusCustomerId());

			// 认证通过
			if (StrUtil.equals("4", status)) {
				CertInfoDTO certInfoDTO = new CertInfoDTO();
				certInfoDTO.setVerifiedSerialNo(notifyRealNameDTO.getSerialNo());
				// The returned JSON is read under the keys "company", "passTime" and "manager".
				JSONObject customerInfoCompanyDTO = certificationAdapter.findCompanyCertInfo(certInfoDTO);
				//获取法大大返回的主体信息
				CertificationCompanyDTO companyCertInfo = customerInfoCompanyDTO.getObject("company", CertificationCompanyDTO.class);
				String passTime = customerInfoCompanyDTO.getString("passTime");
				CertificationPersonDTO certificationPersonDTO = customerInfoCompanyDTO.getObject("manager", CertificationPersonDTO.class);

				// A certificate status of "1" skips the apply/renew call. Any other value,
				// including null, triggers it with the stored customer id and transaction number.
				String certStatus = notifyRealNameDTO.getCertStatus();
				//证书状态不为1时申请证书
				if (!"1".equals(certStatus)) {
					//申请/续期 证书
					ApplyCertDTO applyCertDTO = new ApplyCertDTO();
					applyCertDTO.setCustomerId(cusCertificationInfo.getFddCustomerId());
					applyCertDTO.setVerifiedSerialno(cusCertificationInfo.getTransactionNo());
					certificationAdapter.applyCert(applyCertDTO);
				}

				// The certificate status is placed on the company DTO so that
				// covertCusCertificationInfo copies it onto the record.
				companyCertInfo.setCertStatus(certStatus);
				cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue());
				// Organization type "3" switches the subject type to individual business. This
				// happens before the same-type query below, so older records are matched against
				// the new type.
				if (StrUtil.equals(companyCertInfo.getOrganizationType(), "3")) {
					cusCertificationInfo.setSubjectType(CusCertificationEnum.SubjectTypeEnum.INDIVIDUAL_BUSINESS.getValue());
				}
				//封装企业信息
				covertCusCertificationInfo(companyCertInfo, certificationPersonDTO, cusCertificationInfo, passTime);

				// The subject is resolved only after the record has been filled from the callback
				// data, so the lookup sees the verified values.
				CusCustomerSubject cusCustomerSubject = cusCustomerSubjectBiz.getByCusCertificationInfo(cusCertificationInfo);
				// The link row is only built here; it is persisted by the updateInfo call together
				// with everything else.
				CusCustomerSubjectCertification cusCustomerSubjectCertification = new CusCustomerSubjectCertification();
				cusCustomerSubjectCertification.setId(idSequence.generateId(CusCustomerSubjectCertification.class));
				cusCustomerSubjectCertification.setCusCustomerSubjectId(cusCustomerSubject.getId());
				cusCustomerSubjectCertification.setCusCertificationInfoId(cusCertificationInfo.getId());
				cusCustomerSubjectCertification.setCusCustomerId(cusCustomer.getId());
				baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSubjectCertification);

				//判断是否有合同
				CusCustomerSubjectContract cusCustomerSubjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda()
						.eq(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubject.getId())
						.eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue())
						.eq(CusCustomerSubjectContract::getContractType,CusCertificationEnum.ContractTypeEnum.ONE.getValue())
						.eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.TWO.getValue())
						.eq(BaseDo::getIsDelete,Boolean.FALSE),false);
				// The second getOne argument false returns one row instead of throwing when
				// several contracts match. A found contract also decides the account activation
				// after the save.
				if (cusCustomerSubjectContract != null) {
					cusCustomer.setIsSignContract(YesOrNoEnum.YES.getCode());
				}

				// infos starts with the current record, and older records are appended so that a
				// single save covers them all.
				List<CusCertificationInfo> infos = CollUtil.newArrayList(cusCertificationInfo);
				//查出此客户所有实体的认证关系
				List<CusCertificationInfoCustomer> certificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda()
						.eq(CusCertificationInfoCustomer::getCusCustomerId, cusCustomer.getId())
						.eq(BaseDo::getIsDelete,Boolean.FALSE));
				//查询是否有相同类型的已认证实体
				if (CollUtil.isNotEmpty(certificationInfoCustomerList)) {
					// Collects every certification record id linked to this customer, including
					// the current one, which the query then excludes.
					List<Long> ids = certificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
					// For example, if the customer links to records 10 and 11, the current record
					// is 11, and record 10 is authenticated with the same subject type and
					// organization, then 10 becomes updating and infos is [11, 10].
					List<CusCertificationInfo> certificationInfos = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda()
							.in(BaseDo::getId, ids)
							.ne(BaseDo::getId, cusCertificationInfo.getId())
							.eq(CusCertificationInfo::getSubjectType, cusCertificationInfo.getSubjectType())
							.eq(CusCertificationInfo::getCertificationStatus, CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue())
							.eq(CusCertificationInfo::getOrganization, cusCertificationInfo.getOrganization()));
					if (CollUtil.isNotEmpty(certificationInfos)) {
						for (CusCertificationInfo certificationInfo : certificationInfos) {
							//已认证实体变为更新中
							certificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.UPDATE.getValue());
						}
						infos.addAll(certificationInfos);
					}
				}
				// The customer is marked authenticated online on every success path, whether or
				// not a contract was found.
				cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode());
				cusCustomer.setAuthenticationMethod(CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue());

				// Records, subject, link row and customer are saved in one call. Activation and
				// logging come after it, so they only run once the save has not thrown.
				cusCertificationInfoService.updateInfo(infos, null, cusCustomerSubject, CollUtil.newArrayList(cusCustomerSubjectCertification), CollUtil.newArrayList(cusCustomer));
				if (cusCustomerSubjectContract != null) {
					//激活账号
					scAdapter.activateAccountList(CollUtil.newArrayList(cusCustomer.getId()));
				}
				// Adds business log entries for both the certification record and the subject.
				InnerLog.addLog(cusCertificationInfo.getId(), "客户实名--认证通过", InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(), null, "认证通过");
				InnerLog.addLog(cusCustomerSubject.getId(), "客户实体--保存更新", InnerLogTypeEnum.CUS_CUSTOMER_SUBJECT.getCode(), null, "保存更新");
			} else if (StrUtil.equals("5", status)) {
				// On failure, only the record's status and the reason text from the callback are
				// updated; customer and subject are left untouched.
				cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.FAIL.getValue());
				cusCertificationInfo.setAuditFailReason(notifyRealNameDTO.getStatusDesc());
				cusCertificationInfoService.updateById(cusCertificationInfo);
				return true;
			}
		} catch (Exception e) {
			// Any failure in lookup, remote calls or saving is logged and reported as false, so
			// partial work before the save is not persisted by this method.
			logger.error("企业实名回调处理失败！", e);
			return false;
		}
		return true;
	}

	/**
	 * Copies verified company and person fields onto the record, then sets the fields whose names
	 * differ between the DTOs and the entity.
	 */
	private void covertCusCertificationInfo(CertificationCompanyDTO companyCertInfo, CertificationPersonDTO personCertInfo, CusCertificationInfo cusCertificationInfo, String passTime) {
		// Excluding id, fddCustomerId and transactionNo keeps the record's identity and the keys
		// used to find it and to apply for certificates.
		BeanUtils.copyProperties(companyCertInfo, cusCertificationInfo, "id", "fddCustomerId", "transactionNo");
		// The person copy runs second, so any property name shared by both DTOs ends up with the
		// manager's value.
		BeanUtils.copyProperties(personCertInfo, cusCertificationInfo, "id", "fddCustomerId", "transactionNo");
		// type, verifyType, status and the id-card dates have entity names of their own, so they
		// are set explicitly; copyProperties only matches identical names.
		cusCertificationInfo.setPersonType(personCertInfo.getType());
		cusCertificationInfo.setPersonName(personCertInfo.getPersonName());
		cusCertificationInfo.setCertStatus(companyCertInfo.getCertStatus());
		cusCertificationInfo.setPersonVerifyType(personCertInfo.getVerifyType());
		cusCertificationInfo.setCompanyVerifyType(companyCertInfo.getVerifyType());
		cusCertificationInfo.setIdCardStartDate(personCertInfo.getStartDate());
		cusCertificationInfo.setIdCardExpiresDate(personCertInfo.getExpiresDate());
		cusCertificationInfo.setCompanyStatus(companyCertInfo.getStatus());
		// Marks the record as checked by the third-party verification rather than by a staff
		// member.
		cusCertificationInfo.setCheckUserName("第三方认证");

		// A blank pass time leaves the success time unchanged; otherwise it must follow the
		// "yyyy-MM-dd HH:mm:ss" pattern, or parsing throws and handle returns false.
		if (StrUtil.isNotBlank(passTime)) {
			cusCertificationInfo.setCertificationSuccessTime(DateUtil.parse(passTime, "yyyy-MM-dd HH:mm:ss"));
		}
	}
}
