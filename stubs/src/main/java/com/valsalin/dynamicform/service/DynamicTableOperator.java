package com.valsalin.dynamicform.service;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import lombok.Getter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the dynamic-form library's class of the same name (served by no registry): reads and
 * writes the rows of a named table of the program's own database. Table and column names must be
 * plain identifiers of that table; values always go as parameters. Rows with is_delete are deleted
 * softly and only live rows are read.
 */
@Component
public class DynamicTableOperator {

    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final JdbcTemplate jdbcTemplate;

    @Getter
    private final DictRedisRepository dictRedisRepository;

    public DynamicTableOperator(JdbcTemplate jdbcTemplate, DictRedisRepository dictRedisRepository) {
        this.jdbcTemplate = jdbcTemplate;
        this.dictRedisRepository = dictRedisRepository;
    }

    /** Column name to column comment, in table order; empty for no table or an unknown one. */
    public Map<String, String> columns(String table) {
        Map<String, String> columns = new LinkedHashMap<>();
        if (table == null) {
            return columns;
        }
        jdbcTemplate.query("SELECT COLUMN_NAME, COLUMN_COMMENT FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION",
                rs -> {
                    columns.put(rs.getString(1), rs.getString(2));
                }, identifier(table));
        return columns;
    }

    public long count(String table, List<SearchCondition> conditions) {
        List<Object> args = new ArrayList<>();
        Long total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + identifier(table) + where(table, conditions, args), Long.class, args.toArray());
        return total == null ? 0 : total;
    }

    /** One page (pageIndex from 1) of the matching rows ordered by id, keyed by column name. */
    public List<Map<String, Object>> select(String table, List<SearchCondition> conditions, long pageIndex, long pageSize) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT * FROM " + identifier(table) + where(table, conditions, args) + (tableColumns(table).containsKey("id") ? " ORDER BY id" : "")
                + " LIMIT ? OFFSET ?";
        args.add(pageSize);
        args.add(Math.max(pageIndex - 1, 0) * pageSize);
        return jdbcTemplate.queryForList(sql, args.toArray());
    }

    /** Inserts the row (a new id when it has none) or, when its id exists, updates the given columns; answers the id. */
    public Long save(String table, Map<String, Object> row) {
        Map<String, String> columns = tableColumns(table);
        Map<String, Object> values = new LinkedHashMap<>();
        row.forEach((k, v) -> {
            String column = columns.containsKey(k) ? k : StrUtil.toUnderlineCase(k);
            if (columns.containsKey(column)) {
                values.put(column, v);
            }
        });
        Object id = values.get("id");
        Integer found = id == null ? 0 : jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE id = ?", Integer.class, id);
        if (found != null && found > 0) {
            values.remove("id");
            String sets = values.keySet().stream().map(c -> c + " = ?").collect(Collectors.joining(", "));
            List<Object> args = new ArrayList<>(values.values());
            args.add(id);
            if (!sets.isEmpty()) {
                jdbcTemplate.update("UPDATE " + table + " SET " + sets + " WHERE id = ?", args.toArray());
            }
            return Long.valueOf(id.toString());
        }
        if (id == null) {
            id = IdUtil.getSnowflakeNextId();
            values.put("id", id);
        }
        if (columns.containsKey("is_delete")) {
            values.putIfAbsent("is_delete", 0);
        }
        jdbcTemplate.update("INSERT INTO " + table + " (" + String.join(", ", values.keySet()) + ") VALUES ("
                + values.keySet().stream().map(c -> "?").collect(Collectors.joining(", ")) + ")", values.values().toArray());
        return Long.valueOf(id.toString());
    }

    /** Deletes the rows of those ids (softly when the table has is_delete); answers how many. */
    public int delete(String table, List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        String in = ids.stream().map(i -> "?").collect(Collectors.joining(", "));
        return tableColumns(table).containsKey("is_delete")
                ? jdbcTemplate.update("UPDATE " + table + " SET is_delete = 1 WHERE id IN (" + in + ")", ids.toArray())
                : jdbcTemplate.update("DELETE FROM " + table + " WHERE id IN (" + in + ")", ids.toArray());
    }

    /**
     * WHERE of the conditions: LIKE contains, GE and LE compare, no search type is equal (IN for
     * comma-separated values). Columns may be given in camel case.
     */
    private String where(String table, List<SearchCondition> conditions, List<Object> args) {
        Map<String, String> columns = tableColumns(table);
        List<String> parts = new ArrayList<>();
        if (columns.containsKey("is_delete")) {
            parts.add("is_delete = 0");
        }
        for (SearchCondition c : conditions == null ? List.<SearchCondition>of() : conditions) {
            if (c == null || StrUtil.isBlank(c.getColumnName()) || c.getSearchValue() == null) {
                continue;
            }
            String column = columns.containsKey(c.getColumnName()) ? c.getColumnName() : StrUtil.toUnderlineCase(c.getColumnName());
            if (!columns.containsKey(column)) {
                throw new IllegalArgumentException("表[" + table + "]没有字段[" + c.getColumnName() + "]");
            }
            SearchType type = c.getSearchType();
            if (type == SearchType.LIKE) {
                parts.add(column + " LIKE ?");
                args.add("%" + c.getSearchValue() + "%");
            } else if (type == SearchType.GE || type == SearchType.LE) {
                parts.add(column + (type == SearchType.GE ? " >= ?" : " <= ?"));
                args.add(c.getSearchValue());
            } else {
                List<String> values = Arrays.asList(c.getSearchValue().split(","));
                parts.add(column + (values.size() == 1 ? " = ?" : " IN (" + values.stream().map(v -> "?").collect(Collectors.joining(", ")) + ")"));
                args.addAll(values);
            }
        }
        return parts.isEmpty() ? "" : " WHERE " + String.join(" AND ", parts);
    }

    private Map<String, String> tableColumns(String table) {
        Map<String, String> columns = columns(identifier(table));
        if (columns.isEmpty()) {
            throw new IllegalArgumentException("表[" + table + "]不存在");
        }
        return columns;
    }

    private static String identifier(String name) {
        if (name == null || !IDENTIFIER.matcher(name).matches()) {
            throw new IllegalArgumentException("非法的表名或字段名: " + name);
        }
        return name;
    }
}
