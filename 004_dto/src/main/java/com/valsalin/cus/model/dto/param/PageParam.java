package com.valsalin.cus.model.dto.param;

import lombok.Data;

/**
 * 分页查询参数
 */
@Data
public class PageParam {

    /** 页码，从1开始 */
    private Integer pageNum = 1;

    /** 每页条数 */
    private Integer pageSize = 10;
}
