/*
 * Converts full-width characters to half-width through Hutool, passing null through unchanged.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.convert.Convert;

/**
 * 中文字符处理
 */
public class ChineseUtil {

    private ChineseUtil() {
    }

    /**
     * 全角转半角，null返回null
     */
    public static String toDBC(String str) {
        return str == null ? null : Convert.toDBC(str);
    }
}
