package com.valsalin.framework.datapermission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DataPermissionAnon {

    /** 数据权限编码 */
    String dataPermissionCode() default "";

    /** 表别名, 形如 表名=别名 */
    String tableAliasName() default "";

    /** 是否按业务员过滤 */
    boolean isSalesManPermission() default false;

    /** 业务员字段 */
    String salesManColumn() default "";

    /** 字段为空时是否放行 */
    boolean allowFieldNull() default false;
}
