package com.valsalin.integration.seed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import org.springframework.core.io.ClassPathResource;

/**
 * Seed data of the sibling-service stand-ins (mdm, ps, sc, fc, oa, sg, SAP ...): one JSON file per
 * service under classpath seed/, read with fastjson. Part of the stand-ins, not of the real services.
 */
public final class SeedData {

    private SeedData() {
    }

    /** The whole seed/{file}.json. */
    public static JSONObject read(String file) {
        try (InputStream in = new ClassPathResource("seed/" + file + ".json").getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed/" + file + ".json is not readable", e);
        }
    }

    /** The rows under key of seed/{file}.json as a new thread-safe mutable list (empty when absent). */
    public static <T> List<T> list(String file, String key, Class<T> type) {
        JSONArray rows = read(file).getJSONArray(key);
        return rows == null ? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(rows.toJavaList(type));
    }

    /** Copies of the rows, so a caller changing an answer does not change the stand-in's store. */
    public static <T> List<T> copy(Collection<T> rows, Class<T> type) {
        return JSON.parseArray(JSON.toJSONString(rows), type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T copy(T row) {
        return row == null ? null : (T) JSON.parseObject(JSON.toJSONString(row), row.getClass());
    }

    /** True when the filter is not given (null) or holds the (non-null) value; an empty filter matches nothing. */
    public static <T> boolean in(Collection<T> filter, T value) {
        return filter == null || value != null && filter.contains(value);
    }

    /** True when the filter is not given (null or blank) or equals the value. */
    public static boolean eq(Object filter, Object value) {
        return filter == null || "".equals(filter) || Objects.equals(filter, value);
    }
}
