package com.valsalin.dynamicform.service.task;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.dto.sc.DictValueEx;
import com.valsalin.dynamicform.model.enums.DynamicTableKey;
import com.valsalin.dynamicform.service.DynamicTableOperator;
import com.valsalin.framework.excel.model.ExcelHeadData;
import com.valsalin.framework.model.search.SearchCondition;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Stand-in for the dynamic-form library's class of the same name (served by no registry): the Excel
 * export template. The export parameter holds tableName, jsonData (the filter: searchCondition, and the
 * page keys pageIndex/exportPerPageCount, also as pageNum/pageSize) and loginUserInfo. The three template
 * methods work on the named table of the program's database by default; handlers override them.
 * {@link #exportWorkbook} pages getContentDatas into an .xlsx under the getExcelHeadData columns.
 */
public abstract class DynamicExcelExporter {

    private static final int EXPORT_PAGE_SIZE = 1000;

    private final DynamicTableOperator dynamicTableOperator;

    protected DynamicExcelExporter(DynamicTableOperator dynamicTableOperator) {
        this.dynamicTableOperator = dynamicTableOperator;
    }

    /** The number of rows of the table that match the filter. */
    public int getTotalRowCount(JSONObject paramObj) {
        return (int) dynamicTableOperator.count(table(paramObj), conditions(paramObj));
    }

    /** One column per table column: camel-case name, the column comment (else its name) as title. */
    public List<ExcelHeadData> getExcelHeadData(JSONObject paramObj) {
        List<ExcelHeadData> heads = new ArrayList<>();
        dynamicTableOperator.columns(table(paramObj)).forEach((column, comment) -> {
            ExcelHeadData head = new ExcelHeadData();
            head.setColname(CharSequenceUtil.toCamelCase(column));
            head.setName(StrUtil.blankToDefault(comment, column));
            head.setType("STRING");
            heads.add(head);
        });
        return heads;
    }

    /** The page of the filter's rows (camel-case keys), dictionary codes turned into their names. */
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        JSONObject jsonData = jsonData(paramObj);
        long pageIndex = jsonData.getLongValue("pageIndex") < 1 ? 1 : jsonData.getLongValue("pageIndex");
        long pageSize = jsonData.getLongValue("exportPerPageCount") < 1 ? Integer.MAX_VALUE : jsonData.getLongValue("exportPerPageCount");
        Map<String, List<DictValueEx>> dictMap = new LinkedHashMap<>();
        getDictListMap(paramObj).forEach((column, values) -> dictMap.put(CharSequenceUtil.toCamelCase(column), values));
        return dynamicTableOperator.select(table(paramObj), conditions(paramObj), pageIndex, pageSize).stream().map(row -> {
            Map<String, Object> data = new LinkedHashMap<>();
            row.forEach((column, value) -> data.put(CharSequenceUtil.toCamelCase(column), value));
            assembleDictMap(data, dictMap);
            return data;
        }).collect(Collectors.toList());
    }

    /** Column (snake case) to the dictionary values of the columns of the named table that hold codes. */
    protected Map<String, List<DictValueEx>> getDictListMap(JSONObject paramObj) {
        return dynamicTableOperator.getDictRedisRepository().selectDictColumns(paramObj == null ? null : paramObj.getString(DynamicTableKey.TABLE_NAME.getCode()));
    }

    /** Replaces each coded value of the row by its dictionary name (comma-separated codes name by name). */
    protected void assembleDictMap(Map<String, Object> gridData, Map<String, List<DictValueEx>> dictMap) {
        gridData.replaceAll((column, value) -> {
            List<DictValueEx> values = dictMap.get(column);
            if (values == null || value == null || StrUtil.isBlank(value.toString())) {
                return value;
            }
            return Arrays.stream(value.toString().split(",")).map(code -> values.stream().filter(v -> Objects.equals(code.trim(), v.getValueCode()))
                    .map(DictValueEx::getName).findFirst().orElse(code)).collect(Collectors.joining(","));
        });
    }

    /** Writes the export as an .xlsx: the header row, then every page of getContentDatas. */
    public byte[] exportWorkbook(JSONObject paramObj) {
        JSONObject param = paramObj == null ? new JSONObject() : paramObj;
        JSONObject jsonData = jsonData(param);
        param.put(DynamicTableKey.JSON_DATA.getCode(), jsonData);
        List<ExcelHeadData> heads = getExcelHeadData(param);
        putPage(jsonData, 1);
        int total = getTotalRowCount(param);
        try (SXSSFWorkbook workbook = new SXSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet();
            Row head = sheet.createRow(0);
            for (int i = 0; i < heads.size(); i++) {
                head.createCell(i).setCellValue(heads.get(i).getName());
            }
            int written = 0;
            for (int page = 1; written < total; page++) {
                putPage(jsonData, page);
                List<Map<String, Object>> rows = getContentDatas(param);
                for (Map<String, Object> data : rows) {
                    Row row = sheet.createRow(++written);
                    for (int i = 0; i < heads.size(); i++) {
                        Object value = data.get(heads.get(i).getColname());
                        row.createCell(i).setCellValue(value == null ? "" : value instanceof Date ? DateUtil.formatDateTime((Date) value) : value.toString());
                    }
                }
                // a handler that ignores the page keys answers all its rows at once
                if (rows.size() != EXPORT_PAGE_SIZE) {
                    break;
                }
            }
            workbook.write(out);
            workbook.dispose();
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The page keys of the filter (the count too is asked with the first page's keys set). */
    private static void putPage(JSONObject jsonData, int page) {
        jsonData.put("pageIndex", page);
        jsonData.put("pageNum", page);
        jsonData.put("exportPerPageCount", EXPORT_PAGE_SIZE);
        jsonData.put("pageSize", EXPORT_PAGE_SIZE);
    }

    private static JSONObject jsonData(JSONObject paramObj) {
        JSONObject jsonData = paramObj == null ? null : paramObj.getJSONObject(DynamicTableKey.JSON_DATA.getCode());
        return jsonData == null ? new JSONObject() : jsonData;
    }

    private static String table(JSONObject paramObj) {
        return paramObj == null ? null : paramObj.getString(DynamicTableKey.TABLE_NAME.getCode());
    }

    private static List<SearchCondition> conditions(JSONObject paramObj) {
        return JSON.parseArray(JSON.toJSONString(jsonData(paramObj).get("searchCondition")), SearchCondition.class);
    }
}
