/*
 * Pairs default order-taking and order-entry methods, both dictionary codes held as Integers.
 */
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerDefaultOrderMethodVO {
    /**
     * 默认接单方式(数据字典:客户类型业务维度)
     */
    private Integer orderMethod;
    /**
     * 默认录单方式(数据字典:client_order_way)
     */
    private Integer dfOrderMethod;
}
