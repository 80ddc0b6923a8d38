/*
 * Splits a list into consecutive chunks of a fixed size, each chunk an independent copy.
 */
package com.valsalin.cus.service.business.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分组
 */
public class ListGroupUtil {

    private ListGroupUtil() {
    }

    /**
     * 按数量顺序切分，每组quantity个，最后一组为余下的；空列表返回空结果
     */
    public static <T> List<List<T>> groupListByQuantity(List<T> list, int quantity) {
        List<List<T>> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // Example: 7 items with quantity 3 give chunks at indices 0-2, 3-5 and 6, so the last
        // chunk holds one item.
        for (int i = 0; i < list.size(); i += quantity) {
            // Copying the subList view means later changes to the input list do not reach the
            // chunks.
            result.add(new ArrayList<>(list.subList(i, Math.min(i + quantity, list.size()))));
        }
        return result;
    }
}
