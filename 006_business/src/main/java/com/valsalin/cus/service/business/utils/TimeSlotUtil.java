/*
 * Detects overlap among time ranges given as "start/end" strings by parsing each side into epoch
 * milliseconds, sorting by start and comparing each start with the furthest end reached so far.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时间段工具
 */
public class TimeSlotUtil {

    private TimeSlotUtil() {
    }

    /**
     * 时间段格式"开始/结束"（如 yyyy-MM-dd HH:mm:ss），任意两段有交集（含端点相接）返回true；
     * 缺失的开始/结束视为无限早/无限晚
     */
    public static boolean overlapping(List<String> timeSlots) {
        List<long[]> slots = new ArrayList<>();
        for (String slot : timeSlots) {
            String[] se = slot.split("/", 2);
            // Splitting with limit 2 keeps any later slash in the end part; a slot with no slash
            // gets an open end at Long.MAX_VALUE.
            slots.add(new long[]{time(se[0], Long.MIN_VALUE), time(se.length > 1 ? se[1] : null, Long.MAX_VALUE)});
        }
        slots.sort((a, b) -> Long.compare(a[0], b[0]));
        for (int i = 1; i < slots.size(); i++) {
            // Using <= makes ranges that merely touch, such as one ending at 10:00 and the next
            // starting at 10:00, count as overlapping.
            if (slots.get(i)[0] <= slots.get(i - 1)[1]) {
                return true;
            }
            // Carrying the larger end forward lets a long earlier range be compared with every
            // later start, not only its direct neighbour.
            slots.get(i)[1] = Math.max(slots.get(i)[1], slots.get(i - 1)[1]);
        }
        return false;
    }

    private static long time(String s, long missing) {
        // Blank text or the literal word null counts as missing and yields the open-ended bound
        // passed in.
        if (s == null || s.isBlank() || "null".equals(s.trim())) {
            return missing;
        }
        // Hutool's parse detects the format on its own, so each side may use any date-time format
        // it recognises.
        Date date = DateUtil.parse(s.trim());
        return date.getTime();
    }
}
