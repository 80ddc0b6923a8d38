/*
 * Request data for a paged customer sync bounded by a begin and end time; Lombok generates
 * accessors, equals, hashCode and toString.
 */
package com.valsalin.cus.sync.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SyncCusRequest {

    private int pageIndex;

    private int pageSize;

    /**
     * fastjson writes and reads both time bounds in this pattern, to the second.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date syncBeginTime;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date syncEndTime;

}
