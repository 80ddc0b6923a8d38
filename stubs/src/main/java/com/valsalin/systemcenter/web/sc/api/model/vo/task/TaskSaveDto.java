package com.valsalin.systemcenter.web.sc.api.model.vo.task;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class TaskSaveDto {
    private Long id;

    private Long totalRowCount;

    private String status;
}
