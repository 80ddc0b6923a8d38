package com.valsalin.framework.util;

import cn.hutool.crypto.digest.HmacAlgorithm;
import cn.hutool.crypto.digest.HMac;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry):
 * request signature = lower-case hex HMAC-SHA256 of the time span, keyed by the secret key.
 */
public class SignUtil {

    private SignUtil() {
    }

    public static String getSign(String secretKey, String timeSpan) {
        return new HMac(HmacAlgorithm.HmacSHA256, secretKey.getBytes(StandardCharsets.UTF_8)).digestHex(timeSpan);
    }
}
