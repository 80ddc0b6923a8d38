/*
 * Mirrors `CusCustomerExtend` field for field as a separate `BaseDo` subclass rather than a
 * subclass of it. Its logs also go to `cus_log`, but under a distinct table description.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 客户扩展信息审批表
 * </p>
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户扩展信息审批")
public class CusCustomerExtendApproval extends BaseDo implements Serializable {

    /**
     * Fixed explicitly so serialized instances stay compatible when fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 关联cus_customer表主键id
     */
    private Long cusCustomerId;

    /**
     * 备注
     */
    private String remarks;

    /**
     * 客户扩展信息
     */
    @BizLogField(fieldDesc = "客户扩展信息")
    private String cusCustomerExtendValue;

}
