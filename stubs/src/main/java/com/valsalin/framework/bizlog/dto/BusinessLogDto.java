package com.valsalin.framework.bizlog.dto;

import lombok.Data;

import java.io.Serializable;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class BusinessLogDto implements Serializable {

    private String businessId;

    private Long pageNum = 1L;

    private Long pageSize = 10L;
}
