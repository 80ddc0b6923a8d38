package com.valsalin.dynamicform.model.enums;

/** Stand-in for the dynamic-form library's class of the same name (served by no registry). */
public enum DynamicTableKey {
    /** 查询条件 */
    JSON_DATA("jsonData"),
    /** 表名 */
    TABLE_NAME("tableName"),
    /** 当前登录人 */
    LOGIN_USER("loginUserInfo");

    private final String code;

    DynamicTableKey(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
