/*
 * Shared user-facing error text for a failed lookup of the logged-in user.
 */
package com.valsalin.cus.service.business.constant;

/**
 * 公共错误提示常量
 **/
public class CommonMessageConstant {

    /**
     * 获取当前登录用户信息错误
     */
    public static final String USER_INFO_NOT_EXIST = "获取登录信息失败!";

    private CommonMessageConstant() {
    }

}
