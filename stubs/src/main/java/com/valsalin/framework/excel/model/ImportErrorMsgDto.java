package com.valsalin.framework.excel.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImportErrorMsgDto implements Serializable {

    private Integer rowNo;

    private Integer sheetNo;

    private String errorMsg;
}
