/*
 * Turns mybatis-plus IPage results into the project's PageResult and passes plain property copying
 * on to the framework converter. Both convertPage overloads go through toPageResult. They differ
 * only in whether the records are first copied into targetClass or placed in data as they are.
 */
package com.valsalin.cus.dao.repository.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valsalin.cus.model.dto.page.PageResult;

import java.util.List;

/**
 * 对象转换：copyProperties/convertList 同 com.valsalin.framework.util.BeanConvertUtil，另加分页转换
 */
public class BeanConvertUtil {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private BeanConvertUtil() {
    }

    public static void copyProperties(Object source, Object target) {
        com.valsalin.framework.util.BeanConvertUtil.copyProperties(source, target);
    }

    public static <T> List<T> convertList(List<?> source, Class<T> targetClass) {
        return com.valsalin.framework.util.BeanConvertUtil.convertList(source, targetClass);
    }

    /**
     * mybatis-plus分页转PageResult，记录按属性复制为targetClass放入data
     */
    public static <T> PageResult<T> convertPage(IPage<?> page, Class<T> targetClass) {
        // Records are copied one by one into targetClass before wrapping, e.g. a page of three
        // entity rows gives data of three targetClass objects.
        return toPageResult(page, convertList(page.getRecords(), targetClass));
    }

    /**
     * mybatis-plus分页转PageResult，记录原样放入data
     */
    public static <T> PageResult<T> convertPage(IPage<T> page) {
        return toPageResult(page, page.getRecords());
    }

    private static <T> PageResult<T> toPageResult(IPage<?> page, List<T> data) {
        // Page number, page size and total come straight from the mybatis-plus page, and the
        // records go in through setData.
        PageResult<T> result = new PageResult<>(page.getCurrent(), page.getCurrent(), page.getSize(), page.getTotal(), page.getTotal());
        result.setData(data);
        return result;
    }
}
