/*
 * Handles a person real-name verification notification and applies its result to the stored
 * certification record, the customer and the customer's subject. handle acts only on status "2"
 * and status "4", and finds the matching online certification by the notification's serial number.
 * Status "4" marks that certification failed. Status "2" loads the verified person details,
 * applies for a certificate when needed, and marks earlier authenticated records with the same ID
 * card as replaced. It then saves all of these changes together through updateInfo. Any exception
 * is logged and turned into a false result.
 */
package com.valsalin.cus.service.business.strategy;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.model.dto.customer.CertificationPersonDTO;
import com.valsalin.cus.model.dto.fdd.ApplyCertDTO;
import com.valsalin.cus.model.dto.fdd.CertInfoDTO;
import com.valsalin.cus.model.dto.fdd.NotifyRealNameDTO;
import com.valsalin.cus.model.dto.fdd.ResultDTO;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import com.valsalin.cus.service.business.adapter.certification.CertificationAdapter;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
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
import com.valsalin.framework.util.AesUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 个人实名回调
 */
@Component
public class PersonVerifyHandler extends AbstractVerifyCallBackHandler {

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
    @Autowired
    private IdSequenceGenerator idSequence;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private ScAdapter scAdapter;
    @Autowired
    private CusCustomerSubjectContractService cusCustomerSubjectContractService;
    @Autowired
    private CusCertificationInfoBiz cusCertificationInfoBiz;
    @Autowired
    private CusCertificationBiz cusCertificationBiz;
    @Autowired
    private CusPropertyConfig propertyConfig;

    @Override
    public String[] supportType() {
        // The handler answers only for type code "1".
        return new String[]{"1"};
    }

    @Override
    @LogAnnotation
    public Boolean handle(NotifyRealNameDTO notifyRealNameDTO) {
        // Every status other than "2" or "4" returns true without touching any data. For example,
        // status "3" counts as handled but changes nothing.
        String status = notifyRealNameDTO.getStatus();
        if ((!StrUtil.equals("2", status) && !StrUtil.equals("4", status))) {
            return true;
        }
        try {
            // A record matches only if it is still in progress or previously failed, was done
            // online, and has a transaction number equal to the notification's serial number. An
            // already authenticated record does not match, so a repeated approval for it returns
            // false.
            CusCertificationInfo cusCertificationInfo = cusCertificationInfoService.getOne(new QueryWrapper<CusCertificationInfo>().lambda().in(CusCertificationInfo::getCertificationStatus, CollUtil.newArrayList(CusCertificationEnum.CertificationStatusEnum.CERTIFICATION_ING.getValue(), CusCertificationEnum.CertificationStatusEnum.FAIL.getValue())).eq(CusCertificationInfo::getCertificationMethod, CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue()).eq(CusCertificationInfo::getTransactionNo, notifyRealNameDTO.getSerialNo()));
            if (cusCertificationInfo == null) {
                return false;
            }
            // The link row that is not deleted ties the certification to its customer, and that
            // customer is loaded on the next line.
            CusCertificationInfoCustomer cusCertificationInfoCustomer = cusCertificationInfoCustomerService.getOne(new QueryWrapper<CusCertificationInfoCustomer>().lambda().eq(CusCertificationInfoCustomer::getCusCertificationInfoId,cusCertificationInfo.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
            CusCustomer cusCustomer = customerRepositoryService.getById(cusCertificationInfoCustomer.getCusCustomerId());
            //同意
            if (StrUtil.equals("2", status)) {
                // The person's verified details are fetched with the same serial number that
                // matched the record.
                CertInfoDTO certInfoDTO = new CertInfoDTO();
                certInfoDTO.setVerifiedSerialNo(notifyRealNameDTO.getSerialNo());
                CertificationPersonDTO personCertInfo = certificationAdapter.findPersonCertInfo(certInfoDTO);
                String certStatus = notifyRealNameDTO.getCertStatus();
                // A certStatus of "1" is kept as it is. Otherwise a certificate is requested, and
                // a result code of "1" raises the status to "1". For example, a notification with
                // "0" and a reply code of "1" stores "1", while any other reply code stores "0".
                if (!"1".equals(certStatus)) {
                    ApplyCertDTO applyCertDTO = new ApplyCertDTO();
                    applyCertDTO.setCustomerId(cusCertificationInfo.getFddCustomerId());
                    applyCertDTO.setCustomerId(cusCertificationInfo.getTransactionNo());
                    ResultDTO resultDTO = certificationAdapter.applyCert(applyCertDTO);
                    if ("1".equals(resultDTO.getCode())) {
                        certStatus = "1";
                    }
                }
                personCertInfo.setCertStatus(certStatus);
                cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue());
                this.covertCusCertificationInfo(personCertInfo, cusCertificationInfo);

                // A new link row joins the subject, this certification and the customer. Its id
                // comes from the sequence, and its insert base fields are filled here. It is
                // written later, as part of updateInfo.
                CusCustomerSubject cusCustomerSubject = cusCustomerSubjectBiz.getByCusCertificationInfo(cusCertificationInfo);
                CusCustomerSubjectCertification cusCustomerSubjectCertification = new CusCustomerSubjectCertification();
                cusCustomerSubjectCertification.setId(idSequence.generateId(CusCustomerSubjectCertification.class));
                cusCustomerSubjectCertification.setCusCustomerSubjectId(cusCustomerSubject.getId());
                cusCustomerSubjectCertification.setCusCertificationInfoId(cusCertificationInfo.getId());
                cusCustomerSubjectCertification.setCusCustomerId(cusCustomer.getId());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerSubjectCertification);

                // The contract must belong to this subject and match the listed status, contract
                // type and sign status, and it must not be deleted. Passing false to getOne
                // returns the first of several matching rows instead of throwing.
                CusCustomerSubjectContract cusCustomerSubjectContract = cusCustomerSubjectContractService.getOne(new QueryWrapper<CusCustomerSubjectContract>().lambda().eq(CusCustomerSubjectContract::getCusCustomerSubjectId, cusCustomerSubject.getId())
                        .eq(CusCustomerSubjectContract::getStatus, CusCertificationEnum.ContractStatusEnum.ONE.getValue())
                        .eq(CusCustomerSubjectContract::getContractType, CusCertificationEnum.ContractTypeEnum.ONE.getValue())
                        .eq(CusCustomerSubjectContract::getSignContractStatus, CusCertificationEnum.SignContractStatusEnum.TWO.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE), false);
                if (cusCustomerSubjectContract != null) {
                    cusCustomer.setIsSignContract(YesOrNoEnum.YES.getCode());
                }

               // This list starts with the approved record, and the records it replaces are
               // appended to it, so that one updateInfo call writes them all.
               List<CusCertificationInfo>  infos = CollUtil.newArrayList(cusCertificationInfo);

                //客户下其他更新状态
                List<CusCertificationInfoCustomer> certificationInfoCustomerList = cusCertificationInfoCustomerService.list(new QueryWrapper<CusCertificationInfoCustomer>().lambda().eq(CusCertificationInfoCustomer::getCusCustomerId, cusCustomer.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
                if (CollUtil.isNotEmpty(certificationInfoCustomerList)) {
                    // The candidates are every certification linked to this customer. The query
                    // then keeps only rows that are not this record, have the same subject type,
                    // are already authenticated and have the same ID card. The ID card is compared
                    // after encryption with the configured key.
                    List<Long> ids = certificationInfoCustomerList.stream().map(CusCertificationInfoCustomer::getCusCertificationInfoId).collect(Collectors.toList());
                    List<CusCertificationInfo> certificationInfos = cusCertificationInfoService.list(new QueryWrapper<CusCertificationInfo>().lambda().in(BaseDo::getId,ids).ne(BaseDo::getId,cusCertificationInfo.getId()).eq(CusCertificationInfo::getSubjectType,cusCertificationInfo.getSubjectType())
                            .eq(CusCertificationInfo::getCertificationStatus, CusCertificationEnum.CertificationStatusEnum.AUTHENTICATED.getValue())
                            .eq(CusCertificationInfo::getIdCard,AesUtil.encryptMysql(cusCertificationInfo.getIdCard(),propertyConfig.getEncrypterKey())));
                    if (CollUtil.isNotEmpty(certificationInfos)) {
                        for (CusCertificationInfo certificationInfo : certificationInfos) {
                            // Replaced records are set to UPDATE, so only the newest approval
                            // stays authenticated. For example, if A is authenticated with the
                            // same ID card, B is authenticated with another card and C is the new
                            // approval, A becomes UPDATE, B is untouched, and the list holds C and
                            // A.
                            certificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.UPDATE.getValue());
                        }
                        infos.addAll(certificationInfos);
                    }
                }
                // The customer is marked as authenticated by the online method, next to the
                // signed-contract flag that may already be set.
                cusCustomer.setAuthenticationStatus(CustomerAuthenticationStatusEnum.AUTHENTICATIONED.getCode());
                cusCustomer.setAuthenticationMethod(CusCertificationEnum.CertificationMethodEnum.ON_LINE.getValue());
                // The certification records, the subject, the new link row and the customer are
                // all handed over in this single call. The second argument is null.
                cusCertificationInfoService.updateInfo(infos,
                        null,
                        cusCustomerSubject,
                        CollUtil.newArrayList(cusCustomerSubjectCertification),
                        CollUtil.newArrayList(cusCustomer));
                //启用账户
                if (cusCustomerSubjectContract != null) {
                    // The account is activated only when a matching contract was found, and only
                    // after the data has been written. If this call throws, handle returns false
                    // even though the update above has already been made.
                    scAdapter.activateAccountList(CollUtil.newArrayList(cusCustomer.getId()));
                }

                // Two entries go to the internal log: one for the certification record and one for
                // the subject.
                InnerLog.addLog(cusCertificationInfo.getId(),"客户实名--认证通过",InnerLogTypeEnum.CUS_CERTIFICATION_INFO.getCode(),null,"认证通过");
                InnerLog.addLog(cusCustomerSubject.getId(),"客户实体--保存更新",InnerLogTypeEnum.CUS_CUSTOMER_SUBJECT.getCode(),null,"保存更新");
            } else if (StrUtil.equals("4", status)) {
                // A rejection stores the notification's status description as the failure reason.
                // Only the certification row is updated; the customer and subject stay as they
                // were.
                cusCertificationInfo.setCertificationStatus(CusCertificationEnum.CertificationStatusEnum.FAIL.getValue());
                cusCertificationInfo.setAuditFailReason(notifyRealNameDTO.getStatusDesc());
                cusCertificationInfoService.updateById(cusCertificationInfo);
                return true;
            }
            return true;
        } catch (Exception e) {
            // Any exception, including a missing link row or customer, is logged and returned as
            // false. A remote certificate request made before the failure is not reversed.
            logger.error("个人实名回调处理失败！", e);
            return false;
        }
    }

    /**
     * 转个人认证信息
     *
     * @param personCertInfo       个人认证信息
     * @param cusCertificationInfo 认证信息
     */
    private void covertCusCertificationInfo(CertificationPersonDTO personCertInfo, CusCertificationInfo cusCertificationInfo) {
        // The copy takes every property with the same name, except id, fddCustomerId and
        // transactionNo. This keeps the record's key and the identifiers that the notification was
        // matched on. The fields whose names differ are set one by one below.
        BeanUtils.copyProperties(personCertInfo, cusCertificationInfo, new String[]{"id", "fddCustomerId", "transactionNo"});
        cusCertificationInfo.setPersonType(personCertInfo.getType());
        cusCertificationInfo.setPersonVerifyType(personCertInfo.getVerifyType());
        cusCertificationInfo.setIdCardStartDate(personCertInfo.getStartDate());
        cusCertificationInfo.setIdCardExpiresDate(personCertInfo.getExpiresDate());
        cusCertificationInfo.setPersonStatus(personCertInfo.getStatus());
        // Records that the review was done by a third party rather than by a named user.
        cusCertificationInfo.setCheckUserName("第三方认证");
        // The success time is set only when the auditor time is not blank, and it must be in the
        // form "yyyy-MM-dd HH:mm:ss". A text in another form makes the parse throw, which handle
        // catches and turns into false.
        if (StrUtil.isNotBlank(personCertInfo.getAuditorTime())) {
            cusCertificationInfo.setCertificationSuccessTime(DateUtil.parse(personCertInfo.getAuditorTime(), "yyyy-MM-dd HH:mm:ss"));
        }
    }
}
