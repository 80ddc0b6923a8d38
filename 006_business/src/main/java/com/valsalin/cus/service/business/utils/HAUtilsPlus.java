/*
 * Turns an untyped collection into a typed list, keeping elements already of the target type and
 * copying properties into a new instance for the rest.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.bean.BeanUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 对象转换工具
 */
public class HAUtilsPlus {

    private HAUtilsPlus() {
    }

    /**
     * 把集合对象转为指定类型的列表：已是该类型的元素原样放入（修改会反映到原对象），其余按属性复制；非集合返回空列表
     */
    public static <T> List<T> objToList(Object obj, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (obj instanceof Collection<?> collection) {
            for (Object o : collection) {
                // Null elements stay null in the result because casting null succeeds, so the
                // output keeps the input's size and order.
                list.add(o == null || clazz.isInstance(o) ? clazz.cast(o) : BeanUtil.toBean(o, clazz));
            }
        }
        return list;
    }
}
