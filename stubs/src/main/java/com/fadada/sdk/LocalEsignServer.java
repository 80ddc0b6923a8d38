package com.fadada.sdk;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.crypto.digest.DigestUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fadada.sdk.client.common.FddClient;
import com.fadada.sdk.util.crypt.MsgDigestUtil;
import com.fadada.sdk.util.http.HttpsUtil;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the e-sign server that the SDK calls (no network here): answers locally from what is
 * sent. Registering gives a customer id derived from the app and open id; asking for a verify page
 * opens a verification transaction (kept in memory) and answers its page URL; the certificate of a
 * transaction is what was sent for it.
 */
public final class LocalEsignServer {

    private static final String PERSON_VERIFY = "get_person_verify_url.api";

    private static final String COMPANY_VERIFY = "get_company_verify_url.api";

    /** Verification transaction number to the parameters it was opened with. */
    private static final Map<String, Map<String, String>> TRANSACTIONS = new ConcurrentHashMap<>();

    private LocalEsignServer() {
    }

    public static String registerAccount(String appId, String openId, String accountType) {
        if (StrUtil.isBlank(openId) || !StrUtil.equalsAny(accountType, "1", "2")) {
            return answer("2001", "open_id不能为空, account_type只能是1或2", null);
        }
        return answer("1", "success", DigestUtil.md5Hex(appId + ":" + openId + ":" + accountType).toUpperCase());
    }

    /** The form posts of the SDK: the person and company verify pages. */
    public static String post(String url, Map<String, String> params) {
        boolean person = StrUtil.endWith(url, PERSON_VERIFY);
        if (!person && !StrUtil.endWith(url, COMPANY_VERIFY)) {
            return answer("404", "没有接口: " + url, null);
        }
        if (StrUtil.hasBlank(params.get("app_id"), params.get("msg_digest"), params.get("customer_id"))) {
            return answer("2001", "app_id, msg_digest和customer_id不能为空", null);
        }
        String transactionNo = IdUtil.simpleUUID();
        Map<String, String> sent = new LinkedHashMap<>(params);
        sent.put("cert_type", person ? "1" : "2");
        sent.put("pass_time", DateUtil.now());
        TRANSACTIONS.put(transactionNo, sent);
        String page = StrUtil.removeSuffix(url, person ? PERSON_VERIFY : COMPANY_VERIFY) + "verify/" + (person ? "person" : "company")
                + "?transaction_no=" + transactionNo + "&customer_id=" + URLUtil.encodeAll(params.get("customer_id"));
        JSONObject data = new JSONObject();
        data.put("transactionNo", transactionNo);
        data.put("url", Base64.encode(page));
        return answer("1", "success", data.toJSONString());
    }

    /** The verified subject of a transaction: {person} for certType 1, {company, manager, passTime} for 2. */
    public static String findCert(String transactionNo, String certType) {
        Map<String, String> sent = transactionNo == null ? null : TRANSACTIONS.get(transactionNo);
        if (sent == null || !sent.get("cert_type").equals(certType)) {
            return answer("2002", "认证交易[" + transactionNo + "]不存在", null);
        }
        JSONObject person = new JSONObject();
        person.put("personName", sent.getOrDefault("customer_name", sent.get("legal_name")));
        person.put("idCard", sent.get("customer_ident_no"));
        person.put("mobile", sent.get("mobile"));
        person.put("bankCardNo", sent.get("bank_card_no"));
        person.put("status", "2");
        person.put("transactionNo", transactionNo);
        person.put("fddCustomerId", sent.get("customer_id"));
        JSONObject data = new JSONObject();
        if ("1".equals(certType)) {
            data.put("person", person);
        } else {
            JSONObject companyInfo = JSON.parseObject(StrUtil.blankToDefault(sent.get("company_info"), "{}"));
            JSONObject company = new JSONObject();
            company.put("companyName", companyInfo.getString("company_name"));
            company.put("legalName", sent.get("legal_name"));
            company.put("status", "2");
            company.put("transactionNo", transactionNo);
            company.put("fddCustomerId", sent.get("customer_id"));
            data.put("company", company);
            data.put("manager", person);
        }
        data.put("passTime", sent.get("pass_time"));
        return answer("1", "success", data.toJSONString());
    }

    /** Issues the certificate of a customer: its serial number; a given transaction must exist. */
    public static String applyCert(String customerId, String transactionNo) {
        if (StrUtil.isBlank(customerId) || transactionNo != null && !TRANSACTIONS.containsKey(transactionNo)) {
            return answer("2002", "customer_id不能为空, 认证交易须存在", null);
        }
        return answer("1", "success", DigestUtil.sha1Hex(customerId + ":" + StrUtil.nullToEmpty(transactionNo)).toUpperCase());
    }

    /** A GET link of an API of the client's base URL, signed like the SDK's requests (name, value pairs). */
    public static String signedUrl(FddClient client, String api, String... nameValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (StrUtil.isNotBlank(nameValues[i + 1])) {
                params.put(nameValues[i], nameValues[i + 1]);
            }
        }
        String timestamp = HttpsUtil.getTimeStamp();
        String digest = MsgDigestUtil.getCheckMsgDigest(client.getAppId(), client.getSecret(), timestamp, MsgDigestUtil.sortforParameters(params));
        StringBuilder link = new StringBuilder(StrUtil.nullToEmpty(client.getUrl())).append(api).append("?app_id=").append(URLUtil.encodeAll(StrUtil.nullToEmpty(client.getAppId())))
                .append("&timestamp=").append(timestamp).append("&v=").append(URLUtil.encodeAll(StrUtil.nullToEmpty(client.getVersion())));
        params.forEach((name, value) -> link.append('&').append(name).append('=').append(URLUtil.encodeAll(value)));
        return link.append("&msg_digest=").append(URLUtil.encodeAll(digest)).toString();
    }

    private static String answer(String code, String msg, String data) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer.toJSONString();
    }
}
