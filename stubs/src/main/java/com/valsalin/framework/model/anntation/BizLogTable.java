package com.valsalin.framework.model.anntation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BizLogTable {

    /** 日志表名 */
    String logTableName();

    /** 操作表描述 */
    String operateTableDesc();

    /** 新增是否记日志 */
    boolean isInsertEnabled() default false;
}
