/*
 * Holds one customer's link to a warehouse together with that warehouse's code and name.
 */
package com.valsalin.cus.vo.customer;

import lombok.Data;

@Data
public class CusCustomerAppointWarehouseVO {
    /**
     * 客户id
     */
    private Long cusCustomerId;
    /**
     * 仓库id
     */
    private Long sgWarehouseId;
    /**
     * 类型1-全部
     */
    private String type;
    /**
     * 1.可用仓库 2.默认仓库
     */
    private String warehouseType;
    /**
     * 仓库编码
     */
    private String sgWarehouseCode;
    /**
     * 仓库名称
     */
    private String sgWarehouseName;

}
