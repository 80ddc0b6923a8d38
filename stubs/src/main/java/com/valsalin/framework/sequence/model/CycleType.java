package com.valsalin.framework.sequence.model;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
public enum CycleType {
    /** 不重置 */
    DEFAULT,
    /** 按月重置 */
    MONTH,
    /** 按年重置 */
    YEAR
}
