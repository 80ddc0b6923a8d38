package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;
import com.valsalin.systemcenter.web.sc.model.dto.task.SyncThirdAppTaskDto;

/**
 * Stand-in for the system center service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface ITaskApi {
    ApiResponse<SaveDynamicFormDataResponse> updateTask(TaskSaveDto dto);

    ApiResponse<SaveDynamicFormDataResponse> saveTaskDetail(TaskDetailDTO dto);

    ApiResponse<Long> saveSyncThirdAppTask(SyncThirdAppTaskDto dto);
}
