package com.valsalin.framework.model.search;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
public enum SearchType {
    LIKE,
    GE,
    LE
}
