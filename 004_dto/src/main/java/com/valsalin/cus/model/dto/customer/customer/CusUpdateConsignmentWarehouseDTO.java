/*
 * Holds one customer's code, name and id with a list of warehouse ids.
 */
package com.valsalin.cus.model.dto.customer.customer;

import lombok.Data;

import java.util.List;

/**
 * Lombok generates the accessors, equals, hashCode and toString, so no methods are written here.
 */
@Data
public class CusUpdateConsignmentWarehouseDTO {
    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 客户id
     */
    private Long cusCustomerId;

    /**
     * 仓库id
     */
    private List<Long> warehouseIds;

}
