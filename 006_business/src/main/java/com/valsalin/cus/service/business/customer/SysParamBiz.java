/*
 * Answers per-department business rules from system parameters read through the Redis-backed
 * repository. Some parameters hold JSON arrays of objects keyed by "事业部" and others hold
 * comma-separated department codes. Methods that take a department id first resolve it to its code
 * through the MDM adapter. Both dependencies come in through the constructor.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.model.dto.enums.CustomerOrderMethodEnum;
import com.valsalin.cus.service.business.adapter.mdm.MdmAdapter;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SysParamBiz {

    private final SynTableRedisRepository synTableRedisRepository;
    private final MdmAdapter mdmAdapter;

    /**
     * 某些事业部需要录入客户业务员
     */
    public Boolean isDeptMustHasCusSalesman(Long businessDeptId, String customerRole) {
        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        causeDeptDTO.setIds(Collections.singletonList(businessDeptId));
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptList(causeDeptDTO);
        Assert.notEmpty(causeDeptVOS, "未能匹配到对应的事业部");
        CauseDeptVO causeDeptVO = causeDeptVOS.get(0);
        String sysParam = synTableRedisRepository.getSystemConfigValue("THE_DEPT_MUST_SAVE_CUS_SALES");
        // 是否需要录入客户业务员
        JSONArray deptToRoleArray = JSON.parseArray(sysParam);
        // A null parse result, such as for an unset parameter, means no department has the rule.
        if (deptToRoleArray == null) {
            return false;
        }
        for (Object object : deptToRoleArray) {
            // Each array element is cast to an object, so the parameter must be an array of
            // objects.
            JSONObject jsonObject = (JSONObject) object;
            String deptCode = jsonObject.getString("事业部");
            JSONArray customerRoles = jsonObject.getJSONArray("客户角色");
            // 如果操作的业务组和客户类型在规则之内，需要录入客户业务员
            if (StrUtil.equals(causeDeptVO.getCode(), deptCode) && customerRoles.contains(Integer.valueOf(customerRole))) {
                // The first matching rule wins; later entries are not examined.
                return true;
            }
        }
        return false;
    }

    /**
     * 某些事业部需要录入客户业务员
     */
    public Boolean isDeptMustHasCusSalesman(String businessDeptCode, String customerRole) {
        String sysParam = synTableRedisRepository.getSystemConfigValue("THE_DEPT_MUST_SAVE_CUS_SALES");
        // 是否需要录入客户业务员
        JSONArray deptToRoleArray = JSON.parseArray(sysParam);
        if (deptToRoleArray == null) {
            return false;
        }
        for (Object object : deptToRoleArray) {
            JSONObject jsonObject = (JSONObject) object;
            String deptCode = jsonObject.getString("事业部");
            JSONArray customerRoles = jsonObject.getJSONArray("客户角色");
            // 如果操作的业务组和客户类型在规则之内，需要录入客户业务员
            if (StrUtil.equals(businessDeptCode, deptCode) && customerRoles.contains(Integer.valueOf(customerRole))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order method for PC orders, read from the DEPT_CUS_ONLY_ORDER_IN_MALL parameter.
     */
    public Integer getPcOrderMethodByDepartmentCode(String departmentCode) {
        String deptCusOnlyOrderInMall = synTableRedisRepository.getSystemConfigValue("DEPT_CUS_ONLY_ORDER_IN_MALL");
        return orderMethodParseFromJSON(departmentCode, deptCusOnlyOrderInMall);
    }

    /**
     * Same parsing as the PC variant, but reads the separate DEPT_CUS_ONLY_DF_ORDER_IN_MALL
     * parameter.
     */
    public Integer getDfOrderMethodByDepartmentCode(String departmentCode) {
        String deptCusOnlyDfOrderInMall = synTableRedisRepository.getSystemConfigValue("DEPT_CUS_ONLY_DF_ORDER_IN_MALL");
        return orderMethodParseFromJSON(departmentCode, deptCusOnlyDfOrderInMall);
    }

    /**
     * Returns the "下单方式" integer of the first entry whose "事业部" equals departmentCode. For
     * example, [{"事业部":"D1","下单方式":2}] gives 2 for D1. A missing parameter, or no matching entry,
     * falls back to the code of BOTH_MALL_AND_BACKGROUND.
     */
    private Integer orderMethodParseFromJSON(String departmentCode, String deptCusOnlyOrderInMall) {
        JSONArray deptToRoleArray = JSONObject.parseArray(deptCusOnlyOrderInMall);
        if (deptToRoleArray == null) {
            return CustomerOrderMethodEnum.BOTH_MALL_AND_BACKGROUND.getCode();
        }
        for (Object object : deptToRoleArray) {
            JSONObject jsonObject = (JSONObject) object;
            String deptCode = jsonObject.getString("事业部");
            if (StringUtils.equals(deptCode, departmentCode)) {
                // If the matching entry lacks "下单方式", this returns null rather than the default.
                return jsonObject.getInteger("下单方式");
            }
        }
        return CustomerOrderMethodEnum.BOTH_MALL_AND_BACKGROUND.getCode();
    }

    /**
     * 是否开启客户地址编辑流程 \n 1 开启则生效，0 关闭
     */
    public String getCusAddressNeedApproveByNewLocation() {
        String cusAddressNeedApproveByNewLocation = synTableRedisRepository.getSystemConfigValue("CUS_ADDRESS_NEED_APPROVE_BY_NEW_LOCATION");
        // An empty or missing parameter is treated as "0", so callers never receive null.
        cusAddressNeedApproveByNewLocation = StringUtils.isEmpty(cusAddressNeedApproveByNewLocation) ? "0" : cusAddressNeedApproveByNewLocation;
        return cusAddressNeedApproveByNewLocation;
    }

    /**
     * 特定事业部新增客户地址时必须填写添加原因
     */
    public boolean isAddressNeedWriteAddReason(Long departmentId) {
        String departmentCode = getMdmDepartmentCodeById(departmentId);
        String deptCusAddAddressMustWriteReason = synTableRedisRepository.getSystemConfigValue("DEPT_CUS_ADD_ADDRESS_MUST_WRITE_REASON");
        if (StringUtils.isNotBlank(deptCusAddAddressMustWriteReason)) {
            return StrUtil.split(deptCusAddAddressMustWriteReason, ',').contains(departmentCode);
        }
        return false;
    }

    /**
     * Same comma-list check as the address rule, against the DEPT_CUS_MUST_MODIFY parameter.
     */
    public boolean isDeptMustModifyApprove(Long mdmDepartmentId) {
        String mdmDepartmentCode = getMdmDepartmentCodeById(mdmDepartmentId);
        String deptCusMustModify = synTableRedisRepository.getSystemConfigValue("DEPT_CUS_MUST_MODIFY");
        if (StringUtils.isNotBlank(deptCusMustModify)) {
            return StrUtil.split(deptCusMustModify, ',').contains(mdmDepartmentCode);
        }
        return false;
    }

    /**
     * Throws through the assertion when MDM returns no department. If several are returned, only
     * the first one's code is used.
     */
    private String getMdmDepartmentCodeById(Long mdmDepartmentId) {
        CauseDeptDTO causeDeptDTO = new CauseDeptDTO();
        causeDeptDTO.setIds(Collections.singletonList(mdmDepartmentId));
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryCauseDeptList(causeDeptDTO);
        Assert.notEmpty(causeDeptVOS, "未能匹配到对应的事业部");
        CauseDeptVO causeDeptVO = causeDeptVOS.get(0);
        return causeDeptVO.getCode();
    }

    public SysParamBiz(final SynTableRedisRepository synTableRedisRepository, final MdmAdapter mdmAdapter) {
        this.synTableRedisRepository = synTableRedisRepository;
        this.mdmAdapter = mdmAdapter;
    }
}
