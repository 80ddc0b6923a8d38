package com.valsalin.cus.service.business.constant;

/**
 * 客户类型常量: 1:个人 2:企业 3.个体工商户
 *
 **/
public class CustomerTypeConstant {

    /**
     * 个人
     */
    public static final Integer PERSONAL = 1;
    /**
     * 企业
     */
    public static final Integer COMPANY = 2;
    /**
     * 个体工商户
     */
    public static final Integer INDIVIDUAL_BUSINESS = 3;
}
