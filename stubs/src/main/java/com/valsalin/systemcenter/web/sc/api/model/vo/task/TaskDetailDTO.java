package com.valsalin.systemcenter.web.sc.api.model.vo.task;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class TaskDetailDTO {
    private Long sysTaskId;

    private String billId;

    private String billNo;

    private Integer status;

    private String message;
}
