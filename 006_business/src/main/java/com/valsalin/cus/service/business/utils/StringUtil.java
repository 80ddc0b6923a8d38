/*
 * String helpers for empty and blank checks, full-width and half-width conversion, masking of
 * personal data, hex encoding and field-to-column name conversion. The string-returning methods
 * give null back for null input. The phone, id card, credit code and payment account masking
 * helpers all route through desensitized with different keep lengths.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.HexUtil;

/**
 * 字符串工具：判空、全半角转换、脱敏、十六进制编码
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * Empty means null or zero length; isBlank below also treats whitespace-only strings as empty.
     */
    public static boolean isEmpty(String str) {
        return CharSequenceUtil.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return CharSequenceUtil.isNotEmpty(str);
    }

    public static boolean isBlank(String str) {
        return CharSequenceUtil.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return CharSequenceUtil.isNotBlank(str);
    }

    /**
     * 区分大小写比较，两个null相等
     */
    public static boolean equals(String a, String b) {
        return CharSequenceUtil.equals(a, b);
    }

    /**
     * 字节数组转小写十六进制串（手机号等的检索/查重键），null返回null
     */
    public static String bytesToHexString(byte[] bytes) {
        return bytes == null ? null : HexUtil.encodeHexStr(bytes);
    }

    /**
     * 半角转全角，null返回null
     */
    public static String toSBC(String str) {
        return str == null ? null : Convert.toSBC(str);
    }

    /**
     * 全角转半角，null返回null
     */
    public static String toDBC(String str) {
        return str == null ? null : Convert.toDBC(str);
    }

    /**
     * 去掉首尾空白字符（含全角空格）
     */
    public static String trimAllSpace(String str) {
        return CharSequenceUtil.trim(str);
    }

    /**
     * 驼峰字段名转下划线列名，如createTime转为create_time；只保留字母、数字、下划线
     */
    public static String changeFieldToColumnName(String field) {
        // The \W pass strips anything other than letters, digits and underscore, so spaces or
        // punctuation in a field name cannot reach the column name.
        return field == null ? null : CharSequenceUtil.toUnderlineCase(field).replaceAll("\\W", "");
    }

    /**
     * 付款人名称处理：半角括号统一为中文全角括号
     */
    public static String processPayerName(String name) {
        // Only the two ASCII parentheses are replaced; full-width brackets already present are
        // left as they are.
        return name == null ? null : name.replace('(', '（').replace(')', '）');
    }

    /**
     * 脱敏：保留前prefixLen个和后suffixLen个字符，中间每个字符换成mask；空串原样返回
     */
    public static String desensitized(String str, int prefixLen, int suffixLen, String mask) {
        // Null or empty input is returned as is, so callers get null back for null.
        if (isEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        // A character is kept when it is among the first prefixLen or the last suffixLen
        // positions; example "13812345678" with 3 and 4 keeps indices 0-2 and 7-10 and yields
        // "138****5678".
        for (int i = 0, n = str.length(); i < n; i++) {
            // When the string is no longer than prefixLen plus suffixLen every character passes
            // one of the two tests and the value comes back unchanged; a mask of several
            // characters makes the output longer than the input.
            sb.append(i < prefixLen || i >= n - suffixLen ? String.valueOf(str.charAt(i)) : mask);
        }
        return sb.toString();
    }

    /**
     * 手机号脱敏：保留前3后4位
     */
    public static String phoneEncrypt(String phone) {
        return desensitized(phone, 3, 4, "*");
    }

    /**
     * 身份证号脱敏：保留前4后4位
     */
    public static String idCardEncrypt(String idCard) {
        return desensitized(idCard, 4, 4, "*");
    }

    /**
     * 统一社会信用代码脱敏：保留前4后4位
     */
    public static String enterpriseCreditCodeEncrypt(String code) {
        return desensitized(code, 4, 4, "*");
    }

    /**
     * 付款账号脱敏：保留前4后4位
     */
    public static String paymentAccountEncrypt(String account) {
        return desensitized(account, 4, 4, "*");
    }

    /**
     * 邮箱脱敏：只显示@前第一个字符和@及其后的域名；无@时原样返回
     */
    public static String emailEncrypt(String email) {
        // A null or empty email is returned as is before Hutool is called.
        return isEmpty(email) ? email : DesensitizedUtil.email(email);
    }
}
