package com.valsalin.systemcenter.stub;

import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.systemcenter.web.sc.api.ITaskApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;
import com.valsalin.systemcenter.web.sc.model.dto.task.SyncThirdAppTaskDto;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import org.springframework.stereotype.Component;

/** Stand-in for the system center service behind ITaskApi: async tasks, their details and sync tasks kept in memory. */
@Component
public class ITaskApiStub implements ITaskApi {

    private final Map<Long, TaskSaveDto> tasks = new ConcurrentHashMap<>();

    private final Map<Long, List<TaskDetailDTO>> details = new ConcurrentHashMap<>();

    private final Map<Long, SyncThirdAppTaskDto> syncTasks = new ConcurrentHashMap<>();

    private final AtomicLong syncTaskIds = new AtomicLong(System.currentTimeMillis());

    @Override
    public ApiResponse<SaveDynamicFormDataResponse> updateTask(TaskSaveDto dto) {
        if (dto.getId() == null) {
            return ApiResponse.failed("任务id不能为空");
        }
        tasks.put(dto.getId(), SeedData.copy(dto));
        return ApiResponse.success(saved("sys_task", dto.getId()));
    }

    @Override
    public ApiResponse<SaveDynamicFormDataResponse> saveTaskDetail(TaskDetailDTO dto) {
        if (dto.getSysTaskId() == null) {
            return ApiResponse.failed("任务id不能为空");
        }
        List<TaskDetailDTO> list = details.computeIfAbsent(dto.getSysTaskId(), k -> new CopyOnWriteArrayList<>());
        list.add(SeedData.copy(dto));
        return ApiResponse.success(saved("sys_task_detail", (long) list.size()));
    }

    /** Saves a third-party sync task: a new one (no id) gets an id, a known id is overwritten. */
    @Override
    public ApiResponse<Long> saveSyncThirdAppTask(SyncThirdAppTaskDto dto) {
        Long id = dto.getId() == null ? syncTaskIds.incrementAndGet() : dto.getId();
        SyncThirdAppTaskDto saved = SeedData.copy(dto);
        saved.setId(id);
        syncTasks.put(id, saved);
        return ApiResponse.success(id);
    }

    public TaskSaveDto task(Long id) {
        return SeedData.copy(tasks.get(id));
    }

    public List<TaskDetailDTO> taskDetails(Long taskId) {
        return SeedData.copy(details.getOrDefault(taskId, List.of()), TaskDetailDTO.class);
    }

    public SyncThirdAppTaskDto syncTask(Long id) {
        return SeedData.copy(syncTasks.get(id));
    }

    private static SaveDynamicFormDataResponse saved(String table, Long id) {
        SaveDynamicFormDataResponse response = new SaveDynamicFormDataResponse();
        response.setTableName(table);
        response.setId(id);
        return response;
    }
}
