package com.valsalin.cus.service.business.constant;

/**
 * 是否常量，1：是，0：否
 **/
public class YesOrNoConstant {

    /**
     * 是
     */
    public static final Integer YES = 1;

    /**
     * 否
     */
    public static final Integer NO = 0;
}
