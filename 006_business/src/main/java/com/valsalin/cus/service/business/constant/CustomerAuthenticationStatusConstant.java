package com.valsalin.cus.service.business.constant;

/**
 * 客户认证状态: 1 未认证 2 已认证 3 已注销
 * pc端用户,上传资料后即认证,无需审批
 * 小程序端用户,在上传资料后,运营人员点击认证按钮审批后为已认证状态
 *
 **/
public class CustomerAuthenticationStatusConstant {

    /**
     * 未认证
     */
    public static final Integer UNAUTHENTICATION = 1;
    /**
     * 已认证
     */
    public static final Integer AUTHENTICATIONED = 2;
    /**
     * 已注销
     */
    public static final Integer AUTHENTICATION_NULLIFY = 3;
}
