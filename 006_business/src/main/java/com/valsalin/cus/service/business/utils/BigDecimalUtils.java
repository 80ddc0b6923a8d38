/*
 * Static helpers for comparing, rounding and formatting BigDecimal values. Comparisons use
 * compareTo, so scale is ignored and 1.0 counts as equal to 1.00.
 */
package com.valsalin.cus.service.business.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * BigDecimal比较
 *
 */
public class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    /**
     * BigDecimal.compareTo returns only -1, 0 or 1, so matching those values is exact; unlike
     * equal, a null argument here throws NullPointerException.
     */
    public static boolean lessThan(BigDecimal num1, BigDecimal num2) {
        return num1.compareTo(num2) == -1;
    }

    public static boolean lessEqual(BigDecimal num1, BigDecimal num2) {
        return num1.compareTo(num2) == -1 || num1.compareTo(num2) == 0;
    }

    public static boolean greaterThan(BigDecimal num1, BigDecimal num2) {
        return num1.compareTo(num2) == 1;
    }

    public static boolean greaterEqual(BigDecimal num1, BigDecimal num2) {
        return num1.compareTo(num2) == 1 || num1.compareTo(num2) == 0;
    }

    public static boolean equal(BigDecimal num1, BigDecimal num2) {
        if (num1 == null || num2 == null) {
            // Either operand null gives false, even when both are null.
            return Boolean.FALSE;
        }
        return num1.compareTo(num2) == 0;
    }

    /**
     * 保留两位小数
     */
    public static BigDecimal getValue(BigDecimal param) {
        if (null != param) {
            // String.format rounds a BigDecimal half-up to two places, so 2.345 becomes 2.35; null
            // passes through unchanged.
            param = new BigDecimal(String.format("%.2f", param));
        }
        return param;
    }

    /**
     * 四舍五入
     */
    public static BigDecimal convert(BigDecimal bigDecimal, int num) {
        if (bigDecimal == null) {
            return null;
        }
        // Example: 2.345 with num 2 gives 2.35.
        return bigDecimal.setScale(num, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 向下取
     */
    public static BigDecimal convertDown(BigDecimal bigDecimal, int num) {
        if (bigDecimal == null) {
            return null;
        }
        // ROUND_DOWN truncates toward zero: 2.349 gives 2.34 and -2.349 gives -2.34.
        return bigDecimal.setScale(num, BigDecimal.ROUND_DOWN);
    }

    public static String thousandthCalculation(BigDecimal bigDecimal) {
        //千位计算
        DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
        //format 格式化
        return decimalFormat.format(bigDecimal);
    }
}
