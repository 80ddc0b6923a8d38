package com.valsalin.framework.model.anntation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BizLogField {

    /** 字段描述 */
    String fieldDesc() default "";

    /** 不记日志 */
    boolean isExclude() default false;

    /** 是否主表id字段 */
    boolean isMasterTableIdField() default false;

    /** 主表名 */
    String masterTablleName() default "";

    /** 日志值解析器 */
    String logValueParser() default "";

    /** 解析器参数 */
    String parserParams() default "";

    /** 允许为空 */
    boolean isAllowEmpty() default false;
}
