package com.valsalin.framework.util;

import org.springframework.beans.BeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry):
 * copies properties of the same name and type.
 */
public class BeanConvertUtil {

    protected BeanConvertUtil() {
    }

    public static void copyProperties(Object source, Object target) {
        if (source != null && target != null) {
            BeanUtils.copyProperties(source, target);
        }
    }

    /** A null source gives an empty list. */
    public static <T> List<T> convertList(List<?> source, Class<T> targetClass) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (Object item : source) {
                result.add(item == null ? null : convert(item, targetClass));
            }
        }
        return result;
    }

    private static <T> T convert(Object source, Class<T> targetClass) {
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
