package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;
import java.util.List;

/**
 * Stand-in for the system center service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface IUserHabitApi {
    ApiResponse<List<SysTableConfigDto>> selectHabitConfig(String tableName, Long userId, String tabIndex, String platform);
}
