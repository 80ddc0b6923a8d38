/*
 * Thin wrappers over Hutool date parsing and formatting with an explicit pattern, where a blank
 * input string yields null instead of a parse attempt.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.text.CharSequenceUtil;

import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * 按格式解析日期，空串返回null，格式不符抛DateException
     */
    public static Date getDate(String date, String pattern) {
        // Whitespace-only input counts as blank, so "  " returns null rather than failing the
        // pattern.
        return CharSequenceUtil.isBlank(date) ? null : cn.hutool.core.date.DateUtil.parse(date, pattern);
    }

    /**
     * 按格式输出日期，null返回null
     */
    public static String getFormatDateStr(Date date, String pattern) {
        return cn.hutool.core.date.DateUtil.format(date, pattern);
    }
}
