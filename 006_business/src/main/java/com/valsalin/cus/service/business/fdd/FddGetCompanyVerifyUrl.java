/*
 * Builds and sends a signed form request for the enterprise real-name verification page, using the
 * app id, secret, version and base url held by the FddClient superclass. invokeCompanyVerifyUrl
 * fills a string map from its arguments, turning the four info objects into JSON and leaving out
 * null objects and blank optional strings. It then has MsgDigestUtil sort the map and derive a
 * digest together with a timestamp. The credential, timestamp, version and digest entries are
 * added only after signing, and the map is posted to the endpoint from getCompanyVerifyUrl, whose
 * reply comes back as plain JSON text.
 */
package com.valsalin.cus.service.business.fdd;

import com.alibaba.fastjson.JSON;
import com.fadada.sdk.client.authForfadada.model.AgentInfoINO;
import com.fadada.sdk.client.authForfadada.model.BankInfoINO;
import com.fadada.sdk.client.authForfadada.model.CompanyInfoINO;
import com.fadada.sdk.client.authForfadada.model.LegalInfoINO;
import com.fadada.sdk.client.common.FddClient;
import com.fadada.sdk.util.crypt.MsgDigestUtil;
import com.fadada.sdk.util.http.ClientMultipartFormPost;
import com.fadada.sdk.util.http.HttpsUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 企业实名页面请求
 */
public class FddGetCompanyVerifyUrl extends FddClient {
    public FddGetCompanyVerifyUrl(String appId, String secret, String version, String url) {
        super(appId, secret, version, url);
    }

    /**
     * The endpoint name is appended directly, so the base url from the superclass must already end
     * in a separator; a base ending in '/' yields that base followed by
     * get_company_verify_url.api.
     */
    public String getCompanyVerifyUrl() {
        return super.getUrl() + "get_company_verify_url.api";
    }

    /**
     * 企业实名页面请求
     *
     * @return 调用远程接口返回的json
     */
    public String invokeCompanyVerifyUrl(CompanyInfoINO companyInfo, BankInfoINO bankInfo, LegalInfoINO legalInfo,
                                         AgentInfoINO agentInfo, String customer_id, String verified_way, String m_verified_way,
                                         String page_modify, String company_principal_type, String return_url, String notify_url,
                                         String result_type, String cert_flag, String option, String verified_serialno,String legal_name,
                                         String isMiniProgram, String idPhotoOptional) {
        Map<String, String> params = new HashMap<String, String>();
        String msgDigest;
        try {
            String timeStamp = HttpsUtil.getTimeStamp();
            // These required keys are put even when the argument is null, since HashMap accepts
            // null values; the optional keys further down are added only when present.
            params.put("customer_id", customer_id);
            params.put("verified_way", verified_way);
            params.put("page_modify", page_modify);
            params.put("notify_url", notify_url);
            params.put("return_url", return_url);
            // 企业法人类型
            params.put("company_principal_type", company_principal_type);
            // 结果展示方式
            params.put("result_type", result_type);
            // 证书关联标志
            params.put("cert_flag", cert_flag);
            // JSON串。企业信息。
            if (null != companyInfo) {
                // Serialized with fastjson; the same omit-when-null rule holds for the bank, legal
                // and agent objects below, so an absent object means an absent key, not an empty
                // one.
                String agentInfojson = JSON.toJSONString(companyInfo);
                params.put("company_info", agentInfojson);
            }
            if (null != bankInfo) {
                String agentInfojson = JSON.toJSONString(bankInfo);
                params.put("bank_info", agentInfojson);
            }
            if (null != legalInfo) {
                String agentInfojson = JSON.toJSONString(legalInfo);
                params.put("legal_info", agentInfojson);
            }
            if (null != agentInfo) {
                String agentInfojson = JSON.toJSONString(agentInfo);
                params.put("agent_info", agentInfojson);
            }
            if (StringUtils.isNotBlank(option)) {
                params.put("option", option);
            }
            if (StringUtils.isNotBlank(verified_serialno)) {
                params.put("verified_serialno", verified_serialno);
            }
            if (StringUtils.isNotBlank(legal_name)) {
                params.put("legal_name", legal_name);
            }
            if (StringUtils.isNotBlank(isMiniProgram)) {
                params.put("is_mini_program", isMiniProgram);
            }
            if (StringUtils.isNotBlank(idPhotoOptional)) {
                params.put("id_photo_optional", idPhotoOptional);
            }
            //对请求参数进行排序
            String[] sortforParameters = MsgDigestUtil.sortforParameters(params);
            //对请求参数生成签名摘要
            msgDigest = MsgDigestUtil.getCheckMsgDigest(super.getAppId(), super.getSecret(), timeStamp, sortforParameters);
            // m_verified_way and the four entries after it are put after the digest was computed,
            // so they are not in the sorted array that was signed; moving any of them above the
            // sort would change the digest.
            params.put("m_verified_way", m_verified_way);
            params.put("app_id", super.getAppId());
            // The timestamp sent here is the one that went into the digest, so both must come from
            // the single HttpsUtil call above.
            params.put("timestamp", timeStamp);
            params.put("v", super.getVersion());
            params.put("msg_digest", msgDigest);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building or signing surface as unchecked exceptions; the post below
            // sits outside this try and is not wrapped.
            throw new RuntimeException(e);
        }
        return ClientMultipartFormPost.doPost(this.getCompanyVerifyUrl(), params, null);
    }


}
