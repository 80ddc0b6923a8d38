/*
 * Result of a customer sync call, holding a success flag with a message, paging counts, the
 * request and response kept as raw text, and lists of customer info and order config records.
 */
package com.valsalin.cus.sync.response;

import com.valsalin.cus.sync.model.SyncCusInfo;
import com.valsalin.cus.sync.model.SyncCusOrderConfig;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@Data
@ToString
@EqualsAndHashCode
public class SyncCusResponse {

    private boolean success;

    private String message;

    private int total;

    private int pages;

    private int pageIndex;

    private int pageSize;

    private String originalRequest;

    private String originalResponse;

    private List<SyncCusInfo> syncCusInfoList;

    private List<SyncCusOrderConfig> syncCusOrderConfigList;

}
