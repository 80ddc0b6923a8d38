/*
 * Hands out 64-bit ids from Hutool's shared snowflake generator.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.util.IdUtil;

/**
 * 雪花算法id
 */
public class SnowFlakeUtil {

    private SnowFlakeUtil() {
    }

    public static long getId() {
        return IdUtil.getSnowflakeNextId();
    }
}
