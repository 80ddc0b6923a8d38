package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 客户关联的已激活业务员数量
 */
@Data
public class CustomerSalesmanMapCountVO {
    /** 客户id */
    private Long cusCustomerId;
    /** 数量 */
    private Long count;
}
