package com.valsalin.cus.service.business.constant;

/**
 * 交并集常量: 0:交集 1:并集
 **/
public class IntersectionOrUnionConstant {

    /**
     * 交集
     */
    public static final Integer INTERSECTION = 0;

    /**
     * 并集
     */
    public static final Integer UNION = 1;
}
