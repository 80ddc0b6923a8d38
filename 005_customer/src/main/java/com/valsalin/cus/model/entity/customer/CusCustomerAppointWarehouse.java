/*
 * Entity recording a warehouse designated for a customer's order placement, with accessors
 * generated by Lombok @Data. Its class annotation ties it to the cus_log business log, with
 * inserts enabled, and the field annotations below supply the logged descriptions.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 客户下单配置指定仓库
 * </p>
 *
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户下单配置指定仓库", isInsertEnabled = true)
public class CusCustomerAppointWarehouse extends BaseDo implements Serializable {

    /**
     * Flagged as the master-table id, so log entries for this row are keyed to the owning
     * cus_customer record.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;

    /**
     * Has no log annotation, unlike the warehouse code and name fields.
     */
    private Long sgWarehouseId;

    /**
     * Separate from warehouseType; no values are constrained here.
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
