/*
 * Holds one page of query results for serialization: paging counters, three payload slots (data,
 * records, map) and a JSONObject of summed values. Each constructor sets only the counters it
 * takes and starts data, records and map as empty containers, while sumField stays null until its
 * setter runs. The explicit setters for the payload slots and sumField turn null into an empty
 * container and return this, so calls can be chained. getTotalPage derives the page count from
 * totalCount and pageSize rather than storing it.
 */
package com.valsalin.cus.model.dto.page;

import com.alibaba.fastjson.JSONObject;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 层级返回数据时的pageResult数据结构
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class PageResult<T> implements Serializable {

    /**
     * 表当前页
     */
    private long pageNum;

    /**
     * 表当前页
     */
    private long pageIndex;

    /**
     * 当前页总数
     */
    private long totalCount;

    /**
     * 总数
     */
    private long totalNum;

    /**
     * 分页大小
     */
    private long pageSize;

    /**
     * data and records are typed as Object, so any payload fits; the constructors start both as
     * empty ArrayLists.
     */
    private Object data;
    private Object records;
    private HashMap map;
    //合计的数据
    private JSONObject sumField;

    public PageResult(long pageNum, long pageIndex, long pageSize, long totalCount, long totalNum) {
        this.pageNum = pageNum;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
        this.totalNum = totalNum;
        this.data = new ArrayList<>();
        this.records = new ArrayList<>();
        this.map = new HashMap();
    }

    /**
     * pageIndex and totalNum keep their default of 0 here.
     */
    public PageResult(long pageNum, long pageSize, long totalCount) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
        this.data = new ArrayList<>();
        this.records = new ArrayList<>();
        this.map = new HashMap();
    }

    /**
     * pageNum, pageIndex and totalNum keep their default of 0 with this constructor.
     */
    public PageResult(long pageSize, long totalCount) {
        this.pageSize = pageSize;
        this.totalCount = totalCount;
        this.data = new ArrayList<>();
        this.records = new ArrayList<>();
        this.map = new HashMap();
    }

    public long getPageNum() {
        return pageNum;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Rounds up a partial last page: totalCount 25 with pageSize 10 gives 2 + 1 = 3. A totalCount
     * of 0 returns 0 before any division, but any other totalCount needs a nonzero pageSize.
     */
    public long getTotalPage() {
        if (totalCount == 0) {
            return 0;
        }
        return totalCount / pageSize + ((totalCount % pageSize == 0) ? 0 : 1);
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public Object getData() {
        return data;
    }

    public Object getMap() {
        return map;
    }

    /**
     * Passing null stores a new empty ArrayList, so once this setter has run, getData returns a
     * list rather than null.
     */
    public PageResult setData(Object data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data = data;
        return this;
    }

    public Object getRecords() {
        return records;
    }

    public PageResult setRecords(Object records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.records = records;
        return this;
    }

    /**
     * Null becomes a new empty HashMap, like the data and records setters.
     */
    public PageResult setMap(HashMap map) {
        if (map == null) {
            map = new HashMap();
        }
        this.map = map;
        return this;
    }

    /**
     * Null is replaced by an empty JSONObject.
     */
    public PageResult setSumField(JSONObject sumField) {
        if (sumField == null) {
            sumField = new JSONObject();
        }
        this.sumField = sumField;
        return this;
    }

}
