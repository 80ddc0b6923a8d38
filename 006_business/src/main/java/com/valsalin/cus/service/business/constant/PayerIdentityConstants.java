package com.valsalin.cus.service.business.constant;

/**
 * 付款方与客户主体的关系 0 客户主体 1 客户主体的直系亲属 3 供应商或员工 4 其他
 */
public class PayerIdentityConstants {
    /**
     * 0客户主体
     */
    public final static Integer CUSTOMER_SUBJECT = 0;
    /**
     * 1客户主体的直系亲属
     */
    public final static Integer IMMEDIATE_FAMILY = 1;
    /**
     * 3供应商或员工
     */
    public final static Integer EMPLOYEE = 3;
    /**
     * 4其他
     */
    public final static Integer OTHER = 4;
}
