package com.valsalin.mdm.common.redisKeyUtils;

/** Stand-in for the mdm (master data) service's class of the same name (served by no registry). */
public final class CusRedisKeyUtils {

    private static final String PREFIX = "valsalin:mdm:cus:";

    private CusRedisKeyUtils() {
    }

    public static String buildCusIdKey(String customerId) {
        return PREFIX + "id:" + customerId;
    }

    public static String buildCusCodeKey(String customerCode) {
        return PREFIX + "code:" + customerCode;
    }

    public static String buildBrandCustIdKey(String customerId) {
        return PREFIX + "brand:" + customerId;
    }

    public static String buildThirdCusKey(String thirdCode, String platformCode, Long deptId) {
        return PREFIX + "third:" + platformCode + ":" + deptId + ":" + thirdCode;
    }
}
