/*
 * Reads details of the currently logged-in user from the gateway auth service for business code.
 * Each method fetches the login info anew and returns null or false when no user is present. The
 * store ID and client-access checks both depend on whether the login came from one of the two mall
 * sources.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginFrom;
import com.valsalin.framework.auth.model.LoginUserInfo;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class UserInfoUtil {
    private final GateWayWebAuthService gateWayWebAuthService;

    public Long getStoreId() {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (ObjectUtil.isNull(currentLoginUserInfo)) {
            return null;
        }

        // Only logins from the mall or its mini-app carry a store; any other source returns null.
        if (ObjectUtil.notEqual(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall_miniapp)
                && ObjectUtil.notEqual(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall)) {
            return null;
        }
        // Takes the first entry of the storeIdList array, so [501, 502] gives 501; a missing or
        // empty array returns null.
        JSONArray psStoreIds = currentLoginUserInfo.getInternalPurchaseCustomer().getJSONArray("storeIdList");
        if (CollUtil.isEmpty(psStoreIds)) {
            return null;
        }
        return psStoreIds.getLong(0);
    }

    public Long getUserId() {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (ObjectUtil.isNull(currentLoginUserInfo)) {
            return null;
        }
        return currentLoginUserInfo.getUserId();
    }

    public boolean isClientAccess() {
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (ObjectUtil.isNull(currentLoginUserInfo)) {
            return false;
        }
        // Accepts the same two login sources that getStoreId does.
        return ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall)
                || ObjectUtil.equals(currentLoginUserInfo.getLoginFrom(), LoginFrom.yuncai_mall_miniapp);
    }

}
