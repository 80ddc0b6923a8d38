package com.fadada.sdk.util.crypt;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.DigestUtil;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry): the request signature. */
public final class MsgDigestUtil {

    private MsgDigestUtil() {
    }

    /** The parameter values in the order of their names (a missing value counts as empty). */
    public static String[] sortforParameters(Map<String, String> params) {
        return new TreeMap<>(params).values().stream().map(StrUtil::nullToEmpty).toArray(String[]::new);
    }

    /** Base64(SHA1(appId + MD5(timestamp) + SHA1(secret + sorted values))), the hex digests in upper case. */
    public static String getCheckMsgDigest(String appId, String secret, String timestamp, String[] sortedValues) {
        String values = DigestUtil.sha1Hex(StrUtil.nullToEmpty(secret) + String.join("", sortedValues)).toUpperCase();
        String time = DigestUtil.md5Hex(StrUtil.nullToEmpty(timestamp)).toUpperCase();
        return Base64.encode(DigestUtil.sha1Hex(StrUtil.nullToEmpty(appId) + time + values).toUpperCase());
    }
}
