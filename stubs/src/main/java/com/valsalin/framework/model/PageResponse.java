package com.valsalin.framework.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageResponse<T> implements Serializable {

    private List<T> records;

    private long totalNum;

    private Integer totalPage;

    private Long pageSize;

    private Long pageIndex;
}
