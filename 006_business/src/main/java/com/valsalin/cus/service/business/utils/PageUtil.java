/*
 * Pages and slices lists already held in memory rather than paging them in the database.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.stream.Collectors;

public class PageUtil {

    /**
     * 内存分页
     */
    public static <T> Page<T> getPageData(List<T> items, Page page) {
        // Null or empty input sets total and pages to 0 and leaves the page's records untouched.
        if (CollUtil.isEmpty(items)) {
            page.setTotal(0);
            page.setPages(0);
            return page;
        }
        page.setTotal(items.size());
        // Rounds the page count up: 23 items at size 10 give 3 pages, and page 3 skips 20 items
        // and keeps the last 3.
        page.setPages(items.size() % page.getSize() == 0 ? items.size()/ page.getSize() : (items.size()/ page.getSize() + 1));
        return page.setRecords(items.stream()
            .skip(page.getSize() * (page.getCurrent() - 1)).limit(page.getSize()).collect(Collectors.toList()));
    }

    /**
     * 按下标截取列表 [startIndex, endIndex)
     */
    public static <T> List<T> getDataBetweenIndex(List<T> list, int startIndex, int endIndex) {
        // Null or empty input is returned as given. An endIndex below startIndex gives a new empty
        // list, and an endIndex past the end simply stops at the last element.
        return CollUtil.isEmpty(list) ? list : (endIndex < startIndex ? CollUtil.newArrayList() : list.stream().skip(startIndex).limit(endIndex - startIndex)
            .collect(Collectors.toList()));
    }
}
