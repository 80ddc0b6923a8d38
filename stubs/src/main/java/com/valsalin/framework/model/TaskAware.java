package com.valsalin.framework.model;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
public interface TaskAware {

    /** 异步任务名称 */
    String getTaskName();
}
