package com.valsalin.framework.excel.model;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class ImportTableConfig implements Serializable {

    private Integer sheetNo;

    private String tableName;

    private String templateName;

    /** 导入人信息 */
    private JSONObject userInfo;
}
