package com.valsalin.systemcenter.stub;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.systemcenter.web.sc.api.IUserHabitApi;
import com.valsalin.systemcenter.web.sc.model.dto.habit.SysTableConfigDto;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the system center service behind IUserHabitApi: the column settings of each table from
 * seed/sc.json; a user's own settings (userId) win over the default ones (no userId).
 */
@Component
public class IUserHabitApiStub implements IUserHabitApi {

    private final List<SysTableConfigDto> habits = SeedData.list("sc", "habits", SysTableConfigDto.class);

    @Override
    public ApiResponse<List<SysTableConfigDto>> selectHabitConfig(String tableName, Long userId, String tabIndex, String platform) {
        if (tableName == null) {
            return ApiResponse.failed("表名不能为空");
        }
        List<SysTableConfigDto> ofTable = habits.stream()
                .filter(h -> tableName.equals(h.getTableName()) && SeedData.eq(tabIndex, h.getTabIndex())).collect(Collectors.toList());
        List<SysTableConfigDto> own = ofTable.stream().filter(h -> userId != null && Objects.equals(userId, h.getUserId())).collect(Collectors.toList());
        return ApiResponse.success(SeedData.copy(own.isEmpty() ? ofTable.stream().filter(h -> h.getUserId() == null).collect(Collectors.toList()) : own,
                SysTableConfigDto.class));
    }
}
