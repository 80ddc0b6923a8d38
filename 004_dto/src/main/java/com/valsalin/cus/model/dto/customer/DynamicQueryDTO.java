package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 按客户查询动态表
 */
@Data
public class DynamicQueryDTO {

    /** 客户id */
    private Long customerId;

    /** 动态表名 */
    private String tableName;
}
