package com.valsalin.dynamicform.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.integration.seed.SeedData;
import com.valsalin.systemcenter.web.sc.model.dto.permission.UserFunctionPermissionDTO;
import java.util.List;
import java.util.Objects;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the dynamic-form library's class of the same name (served by no registry): a POST to
 * another micro-service by name, answered here for the one route the program uses, the system center's
 * menu/v1/check_permission, from the users' function permissions in seed/sc.json. The answer is the
 * service's JSON envelope {success, desc, content}.
 */
@Component
@RequiredArgsConstructor
public class DynamicClient {

    private static final String CHECK_PERMISSION = "menu/v1/check_permission";

    private final GateWayWebAuthService gateWayWebAuthService;

    private final List<UserFunctionPermissionDTO> permissions = SeedData.list("sc", "permissions", UserFunctionPermissionDTO.class);

    public Object executePostApi(String serviceName, String url, Object body) {
        JSONObject result = new JSONObject();
        if (url == null || !url.endsWith(CHECK_PERMISSION)) {
            result.put("success", false);
            result.put("desc", "服务[" + serviceName + "]没有接口[" + url + "]");
            return result;
        }
        Object data = JSON.parseObject(JSON.toJSONString(body)).get("jsonData");
        List<UserFunctionPermissionDTO> asked = JSON.parseArray(JSON.toJSONString(data), UserFunctionPermissionDTO.class);
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        Long userId = user == null ? null : user.getUserId();
        JSONArray content = new JSONArray();
        for (UserFunctionPermissionDTO ask : asked == null ? List.<UserFunctionPermissionDTO>of() : asked) {
            JSONObject answer = (JSONObject) JSON.toJSON(ask);
            answer.put("hasPermission", userId != null && permissions.stream().anyMatch(p -> Objects.equals(userId, p.getUserId())
                    && Objects.equals(ask.getSysMenuId(), p.getSysMenuId()) && Objects.equals(ask.getSysActionId(), p.getSysActionId())
                    && SeedData.eq(p.getPlatform(), ask.getPlatform())));
            content.add(answer);
        }
        result.put("success", true);
        result.put("content", content);
        return result;
    }
}
