/*
 * Builds and sends a signed form request for the personal real-name verification page, drawing the
 * app id, secret, version and base url from the FddClient superclass. invokePersonVerifyUrl copies
 * its arguments into a string map and skips the optional cert type, bank card, option and
 * mini-program flag when they are blank. MsgDigestUtil then sorts the map and digests it with a
 * timestamp. After that the credential, timestamp, version and digest are added and the map is
 * posted to the url from getPersonVerifyUrl, with the reply returned as raw JSON text.
 */
package com.valsalin.cus.service.business.fdd;

import com.fadada.sdk.client.common.FddClient;
import com.fadada.sdk.util.crypt.MsgDigestUtil;
import com.fadada.sdk.util.http.ClientMultipartFormPost;
import com.fadada.sdk.util.http.HttpsUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 个人实名页面请求
 */
public class FddGetPersonVerifyUrl extends FddClient {
    public FddGetPersonVerifyUrl(String appId, String secret, String version, String url) {
        super(appId, secret, version, url);
    }

    /**
     * The base url must end in a separator because the endpoint name is appended directly.
     */
    public String getPersonVerifyUrl() {
        return super.getUrl() + "get_person_verify_url.api";
    }

    /**
     * 个人实名页面请求
     *
     * @return 调用远程接口返回的json
     */
    public String invokePersonVerifyUrl(String customer_id, String verified_way, String page_modify,
                                        String notify_url, String return_url, String customer_name, String customer_ident_type,
                                        String customer_ident_no, String mobile, String ident_front_path, String result_type,
                                        String cert_flag, String cert_type, String bank_card_no, String option, String isminprogram, String id_photo_optional) {
        Map<String, String> params = new HashMap<>();
        String msgDigest;
        try {
            String timeStamp = HttpsUtil.getTimeStamp();
            params.put("customer_id", customer_id);
            params.put("verified_way", verified_way);
            params.put("page_modify", page_modify);
            params.put("notify_url", notify_url);
            params.put("customer_name", customer_name);
            params.put("customer_ident_type", customer_ident_type);
            params.put("customer_ident_no", customer_ident_no);
            params.put("mobile", mobile);
            params.put("ident_front_path", ident_front_path);
            params.put("return_url", return_url);
            // 结果展示方式
            params.put("result_type", result_type);
            // 证书关联标志
            params.put("cert_flag", cert_flag);
            // Unlike the four fields below, this one is put unconditionally, so its key is present
            // even when the value is null.
            params.put("id_photo_optional", id_photo_optional);
            if (StringUtils.isNotBlank(cert_type)) {
                params.put("cert_type", cert_type);
            }
            if (StringUtils.isNotBlank(bank_card_no)) {
                params.put("bank_card_no", bank_card_no);
            }
            if (StringUtils.isNotBlank(option)) {
                params.put("option", option);
            }
            if (StringUtils.isNotBlank(isminprogram)) {
                params.put("is_mini_program", isminprogram);
            }
            //对请求参数进行排序
            String[] sortforParameters = MsgDigestUtil.sortforParameters(params);
            //对请求参数生成签名摘要
            msgDigest = MsgDigestUtil.getCheckMsgDigest(super.getAppId(), super.getSecret(), timeStamp, sortforParameters);
            // These four entries are added after the digest, so they are not part of the signed
            // sorted array; the timestamp matches the one passed to getCheckMsgDigest.
            params.put("app_id", super.getAppId());
            params.put("timestamp", timeStamp);
            params.put("v", super.getVersion());
            params.put("msg_digest", msgDigest);
        } catch (Exception e) {
            e.printStackTrace();
            // Only building and signing are wrapped; errors from the post below propagate however
            // doPost raises them.
            throw new RuntimeException(e);
        }
        return ClientMultipartFormPost.doPost(this.getPersonVerifyUrl(), params, null);
    }


}
