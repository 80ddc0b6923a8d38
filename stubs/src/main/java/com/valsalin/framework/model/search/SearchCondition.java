package com.valsalin.framework.model.search;

import lombok.Data;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class SearchCondition implements Serializable {

    private String columnName;

    private SearchType searchType;

    private String searchValue;
}
