package com.valsalin.systemcenter.web.sc.model.dto.task;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class SyncThirdAppTaskDto {
    private Long id;

    private String syncTaskName;

    private String syncTaskApplication;

    private int syncTaskChildIndex;

    private int syncTaskTotalCount;

    private SyncThirdAppTaskResult syncTaskResult;

    private String syncTaskRemarks;

    private String syncTaskThirdAppRequest;

    private String syncTaskThirdAppResponse;

    private String syncTaskErrorInfo;

    private long syncTaskUsedTime;
}
