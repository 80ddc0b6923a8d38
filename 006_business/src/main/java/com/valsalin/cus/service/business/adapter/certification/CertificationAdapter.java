/*
 * Wraps the certification SDK clients behind one Spring component: it registers accounts, builds
 * person and company real-name verification page URLs, checks the signature of verification
 * callbacks, reads certification details, applies for certificates, turns file uuids into one-time
 * download links and builds pre-sign authorization URLs. Each method builds a new SDK client from
 * the same four config values (app id, secret, version, redirect URL) and calls it once. Most
 * methods parse the reply into a ResultDTO, require code "1" and unwrap its data. The only shared
 * state is the injected config. The cert-info lookups call getFile to resolve photo and document
 * uuids.
 */
package com.valsalin.cus.service.business.adapter.certification;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fadada.sdk.client.FddClientBase;
import com.fadada.sdk.client.authForfadada.ApplyCert;
import com.fadada.sdk.client.authForfadada.AuthBeforeSign;
import com.fadada.sdk.client.authForfadada.FindCertInfo;
import com.fadada.sdk.client.authForfadada.GetFileForUUID;
import com.fadada.sdk.client.authForfadada.model.CompanyInfoINO;
import com.fadada.sdk.util.crypt.MsgDigestUtil;
import com.google.common.collect.Maps;
import com.valsalin.cus.model.dto.customer.CertificationCompanyDTO;
import com.valsalin.cus.model.dto.customer.CertificationPersonDTO;
import com.valsalin.cus.model.dto.customer.certification.AuthSignUrlDTO;
import com.valsalin.cus.model.dto.fdd.ApplyCertDTO;
import com.valsalin.cus.model.dto.fdd.BankCard;
import com.valsalin.cus.model.dto.fdd.CertInfoDTO;
import com.valsalin.cus.model.dto.fdd.CompanyVerifyDTO;
import com.valsalin.cus.model.dto.fdd.FileDTO;
import com.valsalin.cus.model.dto.fdd.NotifyRealNameDTO;
import com.valsalin.cus.model.dto.fdd.PersonVerifyDTO;
import com.valsalin.cus.model.dto.fdd.RegisterDTO;
import com.valsalin.cus.model.dto.fdd.ResultDTO;
import com.valsalin.cus.model.dto.fdd.VerifyResultDTO;
import com.valsalin.cus.service.business.config.CertificationConfig;
import com.valsalin.cus.service.business.fdd.FddGetCompanyVerifyUrl;
import com.valsalin.cus.service.business.fdd.FddGetPersonVerifyUrl;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Holds no per-call state besides the injected config, so each method can run on its own with no
 * required call order.
 */
@Component
public class CertificationAdapter {

    private static final Logger log = LoggerFactory.getLogger(CertificationAdapter.class);

    /**
     * Supplies the app id, secret, version and redirect URL for every SDK client, plus the notify
     * and return URLs used by the verification pages.
     */
    @Autowired
    private CertificationConfig certificationConfig;

    /**
     * 方法描述 : 注册账号
     */
    public String register(String openId, String accountType) {

        RegisterDTO dto = new RegisterDTO();
        // accountType must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException on null or text. For example, "2" becomes 2 and is turned back
        // into "2" for the SDK call.
        dto.setAccountType(Integer.valueOf(accountType));
        dto.setOpenId(openId);

        FddClientBase base = new FddClientBase(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        String resultJson = base.invokeregisterAccount(dto.getOpenId(), String.valueOf(dto.getAccountType()));

        // Assert.notNull and Assert.isTrue throw IllegalArgumentException with the given message,
        // so every failure path here surfaces as that exception.
        Assert.notNull(resultJson, "FDD注册账号失败！");
        if (log.isDebugEnabled()) {
            log.debug("register json=[{}]", resultJson);
        }

        ResultDTO result = JSON.parseObject(resultJson, ResultDTO.class);
        // Only the string code "1" counts as success; any other code throws with the server's msg
        // appended. On success the raw data string is returned unchanged.
        Assert.isTrue("1".equals(result.getCode()), "FDD注册账号失败！[" + result.getMsg() + "]");
        return result.getData();
    }

    /**
     * 个人实名认证地址
     **/
    public VerifyResultDTO getPersonVerifyUrl(PersonVerifyDTO dto) {

        // Overwrites whatever the caller put in these fields, so verification way, page modify,
        // cert flag, notify URL and return URL always come from here or config. The passed DTO is
        // mutated.
        dto.setVerifiedWay("1");
        dto.setPageModify("1");
        dto.setNotifyUrl(certificationConfig.getVerifyNotifyUrl());
        dto.setCertFlag("1");
        dto.setReturnUrl(certificationConfig.getVerifyReturnUrl());
        FddGetPersonVerifyUrl personVerify = new FddGetPersonVerifyUrl(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        // Holds the same config value already set on the DTO; this local copy is the one actually
        // sent as the notify argument.
        String notifyUrl = certificationConfig.getVerifyNotifyUrl();

        if (log.isDebugEnabled()) {
            log.debug("getPersonVerifyUrl request json=[{}]", JSON.toJSONString(dto));
        }
        // Arguments are matched to the SDK method by position, and all are strings, so a swapped
        // pair would still compile but send wrong fields.
        String resultJson = personVerify.invokePersonVerifyUrl(
                dto.getCustomerId(), dto.getVerifiedWay(), dto.getPageModify(), notifyUrl, dto.getReturnUrl(), dto.getCustomerName(), dto.getCustomerIdentType(),
                dto.getCustomerIdentNo(), dto.getMobile(), dto.getIdentFrontPath(), dto.getResultType(), dto.getCertFlag(),
                dto.getCertType(), dto.getBankCardNo(), dto.getOption(), dto.getIsMiniProgram(),dto.getIdPhotoOptional());

        Assert.notNull(resultJson, "FDD获取个人实名认证地址失败！");
        if (log.isDebugEnabled()) {
            log.debug("getPersonVerifyUrl json=[{}]", resultJson);
        }
        ResultDTO result = JSON.parseObject(resultJson, ResultDTO.class);
        Assert.isTrue("1".equals(result.getCode()), "FDD获取个人实名认证地址失败！[" + result.getMsg() + "]");
        // The data field is itself a JSON string, so it is parsed a second time into the verify
        // result.
        VerifyResultDTO verifyResultDTO = JSON.parseObject(result.getData(), VerifyResultDTO.class);
        // The URL comes back Base64-encoded and is decoded to a plain string before being
        // returned.
        verifyResultDTO.setUrl(Base64.decodeStr(verifyResultDTO.getUrl()));
        return verifyResultDTO;
    }

    /**
     * 企业实名认证
     **/
    public VerifyResultDTO getCompanyVerifyUrl(CompanyVerifyDTO dto, String customerName) {
        // Builds the company verification page request; like the person variant, it forces fixed
        // values onto the caller's DTO before the call.
        FddGetCompanyVerifyUrl companyVerify = new FddGetCompanyVerifyUrl(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        String notifyUrl = certificationConfig.getVerifyNotifyUrl();
        dto.setVerifiedWay("0");
        dto.setMVerifiedWay("1");
        dto.setPageModify("1");
        dto.setNotifyUrl(certificationConfig.getVerifyNotifyUrl());
        dto.setCertFlag("1");
        dto.setCompanyPrincipalType("1");
        dto.setReturnUrl(certificationConfig.getVerifyReturnUrl());
        CompanyInfoINO companyInfoINO = new CompanyInfoINO();
        companyInfoINO.setCompany_name(customerName);
        if (log.isDebugEnabled()) {
            log.debug("getCompanyVerifyUrl request json=[{}]", JSON.toJSONString(dto));
        }
        // The first four arguments are passed as null and the last as the fixed "2". The rest
        // follow the SDK parameter order positionally.
        String resultJson = companyVerify.invokeCompanyVerifyUrl(
                null, null, null, null, dto.getCustomerId(), dto.getVerifiedWay(), dto.getMVerifiedWay(), dto.getPageModify(),
                dto.getCompanyPrincipalType(), dto.getReturnUrl(), notifyUrl, dto.getResultType(),
                dto.getCertFlag(), dto.getOption(), dto.getVerifiedSerialno(), dto.getLegalName(), dto.getIsMiniProgram(), "2");
        Assert.notNull(resultJson, "FDD获取企业认证地址失败！");
        if (log.isDebugEnabled()) {
            log.debug("getCompanyVerifyUrl json=[{}]", resultJson);
        }
        ResultDTO result = JSON.parseObject(resultJson, ResultDTO.class);
        Assert.isTrue("1".equals(result.getCode()), "FDD获取企业认证地址失败！[" + result.getMsg() + "]");
        // Same unwrapping as the person variant: the data JSON is parsed, then the Base64 URL is
        // decoded.
        VerifyResultDTO verifyResultDTO = JSON.parseObject(result.getData(), VerifyResultDTO.class);
        verifyResultDTO.setUrl(Base64.decodeStr(verifyResultDTO.getUrl()));
        return verifyResultDTO;
    }


    /**
     * Rebuilds the message digest of a verification callback from its fields and compares it with
     * the sign it carried. Any mismatch throws IllegalArgumentException.
     */
    public void verifyNotifyRealName(NotifyRealNameDTO dto) {
        Assert.notNull(dto, "接收回调数据异常");
        String msgDigest = "";
        try {
            // Sized for the six possible entries: three always present and three optional ones.
            Map<String, String> params = Maps.newHashMapWithExpectedSize(6);
            params.put("serialNo", dto.getSerialNo());
            params.put("customerId", dto.getCustomerId());
            params.put("status", dto.getStatus());
            // Optional fields join the digest only when non-blank, so a blank statusDesc,
            // certStatus or authenticationType is left out of the signed parameter set entirely.
            if (StringUtils.isNotBlank(dto.getStatusDesc())) {
                params.put("statusDesc", dto.getStatusDesc());
            }
            if (StringUtils.isNotBlank(dto.getCertStatus())) {
                params.put("certStatus", dto.getCertStatus());
            }
            if (StringUtils.isNotBlank(dto.getAuthenticationType())) {
                params.put("authenticationType", dto.getAuthenticationType());
            }
            // The digest is computed over the array that sortforParameters returns, together with
            // app id, secret and the callback's own timestamp.
            String[] sortForParameters = MsgDigestUtil.sortforParameters(params);
            msgDigest = MsgDigestUtil.getCheckMsgDigest(certificationConfig.getAppId(), certificationConfig.getAppSecret(), dto.getTimestamp(), sortForParameters);
        } catch (Exception e) {
            log.error(" verifyNotifyRealName sign fail, NotifyRealNameDTO=[{}]", dto, e);
            throw new IllegalArgumentException("验签错误");
        }
        Assert.isTrue(dto.getSign().equals(msgDigest), "参数异常");
    }

    /**
     * 方法描述 : 获取个人实名认证接口
     **/
    public CertificationPersonDTO findPersonCertInfo(CertInfoDTO dto) {
        // The second argument "1" selects person certification. The company lookup calls the same
        // SDK method with "2".
        FindCertInfo findCertInfo = new FindCertInfo(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        String resultJson = findCertInfo.invokeFindPersonCert(dto.getVerifiedSerialNo(), "1");

        // This overload throws on a null reply or a non-"1" code. The String overload below
        // returns null instead.
        Assert.notNull(resultJson, "FDD获取个人实名认证信息失败！");
        if (log.isDebugEnabled()) {
            log.debug("findPersonCertInfo json=[{}]", resultJson);
        }
        ResultDTO result = JSON.parseObject(resultJson, ResultDTO.class);

        Assert.isTrue("1".equals(result.getCode()), "FDD获取个人实名认证信息失败！[" + result.getMsg() + "]");
        JSONObject jsonObject = JSON.parseObject(result.getData());
        // Only the "person" object inside the data is mapped; other keys in the reply are ignored.
        CertificationPersonDTO customerInfoPerson = jsonObject.getObject("person", CertificationPersonDTO.class);

        String idCard = customerInfoPerson.getIdCard();
        String mobile = customerInfoPerson.getMobile();
        //客户身份证信息
        customerInfoPerson.setIdCard(idCard);
        //客户手机号
        customerInfoPerson.setMobile(mobile);

        //获取背面照路径
        String backgroundIdCardPath = customerInfoPerson.getBackgroundIdCardPath();
        // The stored value is a file uuid. It is replaced with a one-time download link from
        // getFile with doc type "0", and each replacement is a separate SDK request. Blank values
        // are left unchanged.
        if (CharSequenceUtil.isNotBlank(backgroundIdCardPath)) {
            customerInfoPerson.setBackgroundIdCardPath(getFile(backgroundIdCardPath, "0"));
        }
        //获取头像路径
        String headPhotoPath = customerInfoPerson.getHeadPhotoPath();
        if (CharSequenceUtil.isNotBlank(headPhotoPath)) {
            customerInfoPerson.setHeadPhotoPath(getFile(headPhotoPath, "0"));
        }
        return customerInfoPerson;
    }

    /**
     * Lenient variant: a blank reply (null or whitespace, per StrUtil.isBlank) or a non-"1" code
     * gives null rather than an exception, so callers must null-check. getFile below can still
     * throw.
     */
    public CertificationPersonDTO findPersonCertInfo(String verifiedSerialNo) {
        FindCertInfo findCertInfo = new FindCertInfo(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        String resultJson = findCertInfo.invokeFindPersonCert(verifiedSerialNo, "1");

        if (StrUtil.isBlank(resultJson)) {
            return null;
        }
        if (log.isDebugEnabled()) {
            log.debug("findPersonCertInfo json=[{}]", resultJson);
        }
        ResultDTO result = JSON.parseObject(resultJson, ResultDTO.class);

        if (!"1".equals(result.getCode())) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(result.getData());
        CertificationPersonDTO customerInfoPerson = jsonObject.getObject("person", CertificationPersonDTO.class);

        String idCard = customerInfoPerson.getIdCard();
        String mobile = customerInfoPerson.getMobile();
        //客户身份证信息
        customerInfoPerson.setIdCard(idCard);
        //客户手机号
        customerInfoPerson.setMobile(mobile);

        //获取背面照路径
        String backgroundIdCardPath = customerInfoPerson.getBackgroundIdCardPath();
        // Same uuid-to-link resolution as the DTO overload.
        if (CharSequenceUtil.isNotBlank(backgroundIdCardPath)) {
            customerInfoPerson.setBackgroundIdCardPath(getFile(backgroundIdCardPath, "0"));
        }
        //获取头像路径
        String headPhotoPath = customerInfoPerson.getHeadPhotoPath();
        if (CharSequenceUtil.isNotBlank(headPhotoPath)) {
            customerInfoPerson.setHeadPhotoPath(getFile(headPhotoPath, "0"));
        }
        return customerInfoPerson;
    }

    /**
     * 方法描述 : 获取企业实名认证
     **/
    public JSONObject findCompanyCertInfo(CertInfoDTO dto) {
        JSONObject resultObj = new JSONObject();
        FindCertInfo findCertInfo = new FindCertInfo(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        // The type "2" asks this person-named SDK method for company certification data.
        String resultJson = findCertInfo.invokeFindPersonCert(dto.getVerifiedSerialNo(), "2");
        Assert.notNull(resultJson, "FDD获取企业实名认证信息失败！");
        if (log.isDebugEnabled()) {
            log.debug("findCompanyCertInfo json=[{}]", resultJson);
        }
        ResultDTO result = JSON.parseObject(resultJson, ResultDTO.class);
        Assert.isTrue("1".equals(result.getCode()), "FDD获取企业实名认证信息失败！return:[" + result.getMsg() + "]");
        JSONObject jsonObject = JSON.parseObject(result.getData());
        // The data holds three objects. Company is read without a null check; bank card and
        // manager may be absent.
        CertificationCompanyDTO company = jsonObject.getObject("company", CertificationCompanyDTO.class);
        BankCard bankCard = jsonObject.getObject("bankCard", BankCard.class);
        CertificationPersonDTO manager = jsonObject.getObject("manager", CertificationPersonDTO.class);

        // When a bank card is present, its fields are copied onto the company object so callers
        // get one flat company record.
        if (bankCard != null) {
            company.setBankCardNo(bankCard.getBankCardNo());
            company.setBankDetailName(bankCard.getBankDetailName());
            company.setBankEnterTime(bankCard.getEnterTime());
            company.setBankName(bankCard.getBankName());
            company.setBankStatus(bankCard.getStatus());
            company.setBranchBankCode(bankCard.getBranchBankCode());
        }
        if (manager != null) {
            manager.setIdCard(manager.getIdCard());
            manager.setMobile(manager.getMobile());

            //获取背面照路径
            String backgroundIdCardPath = manager.getBackgroundIdCardPath();
            // The manager's photo uuids are resolved to one-time links the same way as for a
            // person.
            if (CharSequenceUtil.isNotBlank(backgroundIdCardPath)) {
                manager.setBackgroundIdCardPath(getFile(backgroundIdCardPath, "0"));
            }
            //获取头像路径
            String headPhotoPath = manager.getHeadPhotoPath();
            if (CharSequenceUtil.isNotBlank(headPhotoPath)) {
                manager.setHeadPhotoPath(getFile(headPhotoPath, "0"));
            }
        }
        company.setLegal(company.getLegal());
        // Unlike the photo fields, the organization path is passed to getFile without a blank
        // check.
        company.setOrganizationPath(getFile(company.getOrganizationPath(), "0"));
        company.setOrganization(company.getOrganization());
        // The result carries company, manager (possibly null) and passTime, copied as a string
        // from the reply.
        resultObj.put("company", company);
        resultObj.put("manager", manager);
        resultObj.put("passTime", jsonObject.getString("passTime"));
        return resultObj;
    }

    /**
     * 方法描述 : 申请实名证书
     **/
    public ResultDTO applyCert(ApplyCertDTO dto) {
        ApplyCert applyCert = new ApplyCert(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        // The reply is parsed but its code is not checked, so callers must inspect the returned
        // ResultDTO for success themselves.
        String resultJson = applyCert.invokeApplyCert(dto.getCustomerId(), dto.getVerifiedSerialno());
        Assert.notNull(resultJson, "FDD申请实名证书失败！");
        if (log.isDebugEnabled()) {
            log.debug("applyCert json=[{}]", resultJson);
        }
        ResultDTO result = JSON.parseObject(resultJson, ResultDTO.class);
        return result;
    }

    /**
     * 根据uuid一次性文件下载接口生成可下载一次的链接
     */
    public String getFile(String uuid, String docType) {
        // Builds a one-time download link for a file uuid. Every caller in this class passes doc
        // type "0".
        FileDTO dto = new FileDTO();
        dto.setUuid(uuid);
        dto.setDocType(docType);
        GetFileForUUID getFileForUUID = new GetFileForUUID(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        String url = getFileForUUID.invokeFileForUUID(dto.getUuid(), dto.getDocType());
        // A null link from the SDK throws IllegalArgumentException. Any non-null value is returned
        // as is.
        Assert.notNull(url, "FDD获取链接失败！");
        return url;
    }

    /**
     * 企业签署前授权生成
     */
    public String authSignUrl(AuthSignUrlDTO dto) {
        // Builds the URL for a company's pre-sign authorization. The notify URL comes from the
        // DTO, not from config.
        if (log.isDebugEnabled()) {
            log.debug("authSignUrl param=[{}]", JSON.toJSONString(dto));
        }

        AuthBeforeSign authBeforeSign = new AuthBeforeSign(certificationConfig.getAppId(), certificationConfig.getAppSecret(), certificationConfig.getVersion(), certificationConfig.getRedirectUrl());
        // The fifth argument is always passed as null. The returned URL is neither checked nor
        // decoded, and may be null.
        String url = authBeforeSign.invokeAuthBeforeSign(dto.getTransactionId(), dto.getAuthType(), dto.getContractId(),
                dto.getCustomerId(), null, dto.getNotifyUrl());

        if (log.isDebugEnabled()) {
            log.debug("authSignUrl url=[{}]", url);
        }
        return url;
    }
}
