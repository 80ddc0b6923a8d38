package com.valsalin.framework.async.task.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AsyncExec {

    /** 任务名称 */
    String value() default "";

    /** 任务类型 */
    String type() default "";

    /** 超时时间 */
    int timeOut() default 0;
}
