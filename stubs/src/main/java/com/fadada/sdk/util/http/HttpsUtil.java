package com.fadada.sdk.util.http;

import cn.hutool.core.date.DateUtil;
import java.util.Date;

/** Stand-in for the e-sign SDK's class of the same name (served by no registry). */
public final class HttpsUtil {

    private HttpsUtil() {
    }

    /** The request timestamp, yyyyMMddHHmmss. */
    public static String getTimeStamp() {
        return DateUtil.format(new Date(), "yyyyMMddHHmmss");
    }
}
