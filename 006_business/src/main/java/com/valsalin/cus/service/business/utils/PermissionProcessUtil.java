/*
 * Fills a permission parameter object with the current user's data-permission ID lists for
 * customer queries. The single static method picks one of three sources. It uses
 * business-department permission data when the DTO flag is true, otherwise the user's own salesman
 * IDs, or child cause-department permission data when the user has no salesman IDs. Each source
 * yields comma-separated ID strings, which are split and parsed into Long lists before being set
 * on the DTO.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.lang.Assert;

import com.valsalin.cus.model.dto.param.PermissionParam;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.datapermission.util.DataPermissionUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class PermissionProcessUtil {
    /**
     * 将当前登录用户的数据权限设置到DTO
     *
     * @param currentLoginUserInfo 用户信息
     */
    public static void processCustomerPermission(LoginUserInfo currentLoginUserInfo, PermissionParam dto) {

        // Clears the salesman and cause-department allow lists first, so a reused DTO keeps no
        // stale values from an earlier call; the business-department and exclude lists are not
        // reset here.
        dto.setPermitAccessSalesmanIds(null);
        dto.setPermitAccessCauseDeptIds(null);

        // Runs after the reset, so a null user still leaves those two fields cleared when the
        // assertion throws.
        Assert.notNull(currentLoginUserInfo, "获取登录信息失败!");
        // A null flag counts as false and takes the salesman or child-department branch.
        if (Boolean.TRUE.equals(dto.getBusinessDeptPermission())) {
            Map<String, String> businessDeptPermissionMap = DataPermissionUtil.getPermissionDataIdMap(currentLoginUserInfo.getUserId(), "mdm_cause_dept");
            String businessDeptPermissionDataIds = businessDeptPermissionMap.get("PERMISSION");
            // The allow list wins: the exclude list is read only when PERMISSION is blank, so at
            // most one of the two gets set.
            if (StringUtils.isNotBlank(businessDeptPermissionDataIds)) {
                // For example "12,34" becomes [12, 34], while an empty token as in "12,,34" makes
                // Long.valueOf throw NumberFormatException.
                List<Long> departmentIds = Arrays.stream(businessDeptPermissionDataIds.split(","))
                        .map(Long::valueOf).collect(Collectors.toList());
                //设置数据权限-业务部门 权限经销商部门id
                dto.setPermitAccessBusinessDeptIds(departmentIds);
            } else {
                String excludeBusinessDeptPermissionDataIds = businessDeptPermissionMap.get("EXCLUDE_PERMISSION");
                if (StringUtils.isNotBlank(excludeBusinessDeptPermissionDataIds)) {
                    List<Long> excludeDepartmentIds = Arrays.stream(excludeBusinessDeptPermissionDataIds.split(","))
                            .map(Long::valueOf).collect(Collectors.toList());
                    //设置数据权限-业务部门 排除经销商部门id
                    dto.setExcludePermitAccessBusinessDeptIds(excludeDepartmentIds);
                }
            }
        } else {
            String salesManIds = currentLoginUserInfo.getSalesManIds();
            // Users without salesman IDs fall back to child cause-department permissions, again
            // checking allow before exclude.
            if (StringUtils.isBlank(salesManIds)) {
                Map<String, String> permissionMap = DataPermissionUtil.getPermissionDataIdMap(currentLoginUserInfo.getUserId(), "mdm_cause_dept_child");
                String permissionDataIds = permissionMap.get("PERMISSION");
                if (StringUtils.isNotBlank(permissionDataIds)) {
                    List<Long> departmentIds = Arrays.stream(permissionDataIds.split(",")).map(Long::valueOf).collect(Collectors.toList());
                    //设置数据权限-所属部门 权限经销商部门id
                    dto.setPermitAccessCauseDeptIds(departmentIds);
                } else {
                    String excludePermissionDataIds = permissionMap.get("EXCLUDE_PERMISSION");
                    if (StringUtils.isNotBlank(excludePermissionDataIds)) {
                        List<Long> excludeDepartmentIds = Arrays.stream(excludePermissionDataIds.split(",")).map(Long::valueOf).collect(Collectors.toList());
                        //设置数据权限-所属部门 排除经销商部门id
                        dto.setExcludePermitAccessCauseDeptIds(excludeDepartmentIds);
                    }
                }
            } else {
                DataPermissionUtil.addUserPagePermissionConfig("salesManPermission");
                List<Long> salesmanIdList = Arrays.stream(salesManIds.split(",")).map(Long::valueOf).collect(Collectors.toList());
                dto.setPermitAccessSalesmanIds(salesmanIdList);
            }
        }
    }

}
