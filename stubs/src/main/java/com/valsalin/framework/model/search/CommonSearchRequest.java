package com.valsalin.framework.model.search;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class CommonSearchRequest implements Serializable {

    private Long pageIndex;

    private Long pageSize;

    private List<SearchCondition> searchCondition;
}
