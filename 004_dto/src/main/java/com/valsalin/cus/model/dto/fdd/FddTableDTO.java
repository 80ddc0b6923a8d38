/*
 * Describes table content as rows of cell strings, with header names, a first-row-header flag and
 * a starting row.
 */
package com.valsalin.cus.model.dto.fdd;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors; each inner list in datas is one row of cells.
 */
@Data
public class FddTableDTO {
    /**
     * 表格内容数据
     */
    private List<List<String>> datas;


    /**
     * 表头数据
     */
    private List<String> headers;
    /**
     * 第一行是否表头
     */
    private String theFirstHeader;

    /**
     * 表格内数据的开始行数
     */
    private Integer pageBegin;
}
