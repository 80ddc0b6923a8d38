package com.valsalin.framework.excel.model;

import lombok.Data;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class ExcelHeadData implements Serializable {

    /** 字段名 */
    private String colname;

    /** 表头 */
    private String name;

    /** 类型, 如 STRING */
    private String type;
}
