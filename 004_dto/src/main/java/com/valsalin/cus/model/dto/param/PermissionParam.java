package com.valsalin.cus.model.dto.param;

import lombok.Data;

import java.util.List;

/**
 * @Description: 权限查询条件
 */
@Data
public class PermissionParam extends PageParam {

    /**
     * 业务部门权限
     */
    private Boolean businessDeptPermission;
    /**
     * 允许访问的业务部门id列表(包含对应并端的部门)
     */
    private List<Long> permitAccessBusinessDeptIds;

    /**
     * 禁止访问的业务部门ID列表
     */
    private List<Long> excludePermitAccessBusinessDeptIds;

    /**
     * 允许访问的发生部门id列表(包含对应并端的部门)
     */
    private List<Long> permitAccessCauseDeptIds;

    /**
     * 禁止访问的发生部门ID列表
     */
    private List<Long> excludePermitAccessCauseDeptIds;

    /**
     * 允许访问的业务员id列表(包含对应的员工)
     */
    private List<Long> permitAccessSalesmanIds;
}
