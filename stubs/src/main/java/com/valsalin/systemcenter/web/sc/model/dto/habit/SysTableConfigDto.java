package com.valsalin.systemcenter.web.sc.model.dto.habit;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class SysTableConfigDto {
    private String tableName;

    private Long userId;

    private String tabIndex;

    private String columnName;

    private String columnTitle;

    private Boolean isDisable;
}
