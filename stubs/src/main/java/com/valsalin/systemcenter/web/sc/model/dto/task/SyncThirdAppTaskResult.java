package com.valsalin.systemcenter.web.sc.model.dto.task;

/** Stand-in for the system center service's class of the same name (served by no registry). */
public enum SyncThirdAppTaskResult {
    SUCCESS, PART_SUCCESS, FAILED
}
