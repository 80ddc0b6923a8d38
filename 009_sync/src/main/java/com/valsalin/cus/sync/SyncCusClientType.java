package com.valsalin.cus.sync;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @功能：客户同步类型注解
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SyncCusClientType {

    /**
     * 同步客户代码
     */
    String code();

    /**
     * 同步客户描述
     */
    String desc();
}
