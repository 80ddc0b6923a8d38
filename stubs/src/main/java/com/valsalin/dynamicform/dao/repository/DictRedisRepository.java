package com.valsalin.dynamicform.dao.repository;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.integration.seed.SeedData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the dynamic-form library's class of the same name (served by no registry): the
 * dictionaries (group code to values) and which column of which table each dictionary codes, from
 * seed/dict.json instead of the Redis cache.
 */
@Component
public class DictRedisRepository {

    private final Map<String, List<DictValueEx>> groups = new LinkedHashMap<>();

    private final JSONObject columns;

    public DictRedisRepository() {
        JSONObject dict = SeedData.read("dict");
        JSONObject seedGroups = dict.getJSONObject("groups");
        if (seedGroups != null) {
            seedGroups.keySet().forEach(code -> groups.put(code, seedGroups.getJSONArray(code).toJavaList(DictValueEx.class)));
        }
        columns = dict.containsKey("columns") ? dict.getJSONObject("columns") : new JSONObject();
    }

    /** The values of a dictionary group; empty when the group is unknown. */
    public List<DictValue> selectDictValueListByCode(String groupCode) {
        return new ArrayList<>(SeedData.copy(groups.getOrDefault(groupCode, List.of()), DictValueEx.class));
    }

    public DictValue selectByGroupCodeValueCode(String groupCode, String valueCode) {
        return selectDictValueListByCode(groupCode).stream().filter(v -> Objects.equals(valueCode, v.getValueCode())).findFirst().orElse(null);
    }

    /**
     * Column name to dictionary values for the columns of that table that hold dictionary codes; for a
     * table without column settings (or none given) every dictionary, keyed by its group code.
     */
    public Map<String, List<DictValueEx>> selectDictColumns(String tableName) {
        Map<String, List<DictValueEx>> result = new LinkedHashMap<>();
        JSONObject ofTable = tableName == null ? null : columns.getJSONObject(tableName);
        if (ofTable == null) {
            groups.forEach((code, values) -> result.put(code, SeedData.copy(values, DictValueEx.class)));
        } else {
            ofTable.forEach((column, code) -> result.put(column, SeedData.copy(groups.getOrDefault(String.valueOf(code), List.of()), DictValueEx.class)));
        }
        return result;
    }
}
