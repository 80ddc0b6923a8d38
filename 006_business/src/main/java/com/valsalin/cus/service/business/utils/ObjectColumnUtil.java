/*
 * Tests through Hutool whether an object is null or has no non-null field.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.bean.BeanUtil;

/**
 * 对象字段工具
 */
public class ObjectColumnUtil {

    private ObjectColumnUtil() {
    }

    /**
     * 对象为null或其全部非静态字段（含父类）均为null时返回true
     */
    public static boolean isAllFieldNull(Object obj) {
        return BeanUtil.isEmpty(obj);
    }
}
