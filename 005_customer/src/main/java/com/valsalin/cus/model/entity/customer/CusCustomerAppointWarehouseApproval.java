/*
 * Approval-side entity mirroring the customer's designated warehouse, but owned by a customer
 * approval record instead of a customer. Lombok @Data generates its accessors, and it logs to the
 * same cus_log table with inserts enabled.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 客户审批单下单配置指定仓库
 * </p>
 *
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户审批单下单配置指定仓库", isInsertEnabled = true)
public class CusCustomerAppointWarehouseApproval extends BaseDo implements Serializable {

    /**
     * Master-table id for logging, linking entries to cus_customer_approval rather than
     * cus_customer.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_approval")
    private Long cusCustomerApprovalId;

    /**
     * Carries no log description, so it is not labelled in log entries.
     */
    private Long sgWarehouseId;

    /**
     * Kept apart from warehouseType, with no restriction on its values here.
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
