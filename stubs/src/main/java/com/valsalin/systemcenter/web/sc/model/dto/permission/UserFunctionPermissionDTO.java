package com.valsalin.systemcenter.web.sc.model.dto.permission;

import lombok.Data;

/** Stand-in for the system center service's class of the same name (served by no registry). */
@Data
public class UserFunctionPermissionDTO {
    private Long userId;

    private Long sysMenuId;

    private Long sysActionId;

    private String platform;
}
