/*
 * Holds the warehouse picked for shipping, by ID, type, code and name, with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.framework.model.anntation.BizLogField;

import lombok.Data;

@Data
public class AppointWarehouseDTO {


    /**
     * 仓库引用外键
     */
    private Long sgWarehouseId;

    /**
     * Has no BizLogField annotation, unlike the warehouse type, code and name fields below.
     */
    private String type;

    /**
     * 发货仓类型
     */
    @BizLogField(fieldDesc = "发货仓类型")
    private String warehouseType;

    /**
     * 仓库编码
     */
    @BizLogField(fieldDesc = "仓库编码")
    private String sgWarehouseCode;

    /**
     * 仓库名称
     */
    @BizLogField(fieldDesc = "仓库名称")
    private String sgWarehouseName;
}
