package com.valsalin.framework.bizlog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BizDelLogExecute {

    /** 被删除数据的实体类 */
    Class<?> baseDoClass();
}
