package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

/**
 * 客户地址（发货地址）审批 Entity
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户发货地址审批信息")
public class CusCustomerAddressSenderApproval extends CusCustomerAddressSender {

    /**
     * 关联表cus_customer_approval(客户审批表)的id
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_approval")
    private Long cusCustomerId;

    /**
     * 发货人手机（加密字段）
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "发货人手机")
    private String senderPhone;

    /**
     * 详细地址（加密字段）
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "详细地址")
    private String address;


}
