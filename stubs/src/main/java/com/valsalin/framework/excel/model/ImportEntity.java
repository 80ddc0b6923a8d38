package com.valsalin.framework.excel.model;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class ImportEntity implements Serializable {

    /** 主表行号(excel 行号, 从1开始) */
    private Integer rowNo;

    /** 主表行数据: 字段名 -> 值 */
    private JSONObject masterTable;

    /** 子表数据 */
    private List<ImportChildEntity> slaveTable;

    @Data
    public static class ImportChildEntity implements Serializable {

        private String tableName;

        /** 子表行数据(JSONObject 列表) */
        private List<JSONObject> data;
    }
}
