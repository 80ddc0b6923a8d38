package com.valsalin.cus.service.business.constant;

/**
 * 客户启用状态 1 未启用 2 启用 3.停用
 *
 **/
public class CustomerEnableStatus {

    /**
     * 未启用
     */
    public static final Integer NOT_ENABLED = 1;
    /**
     * 启用
     */
    public static final Integer ENABLED = 2;
    /**
     * 停用
     */
    public static final Integer STOP_USING = 3;
}
