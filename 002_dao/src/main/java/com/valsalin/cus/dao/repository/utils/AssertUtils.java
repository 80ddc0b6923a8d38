/*
 * Static guards that throw IllegalArgumentException with the given message, plus stack-trace text
 * for logs.
 */
package com.valsalin.cus.dao.repository.utils;

import cn.hutool.core.exceptions.ExceptionUtil;

/**
 * 断言工具：失败时抛出带提示信息的IllegalArgumentException（与hutool Assert一致）
 */
public class AssertUtils {

    /**
     * Private, so the class is never instantiated.
     */
    private AssertUtils() {
    }

    /**
     * Never returns normally.
     */
    public static void throwMsg(String msg) {
        throw new IllegalArgumentException(msg);
    }

    /**
     * isTrue(qty > 0, "qty") with qty 0 throws.
     */
    public static void isTrue(boolean expression, String msg) {
        if (!expression) {
            throwMsg(msg);
        }
    }

    /**
     * 异常的堆栈文本（最多3000字符），用于日志
     */
    public static String getExceptionMsg(Exception e) {
        return ExceptionUtil.stacktraceToString(e);
    }
}
