/*
 * Holds a customer's free-form extension value and remarks, keyed by `cusCustomerId`. Only
 * `cusCustomerExtendValue` carries `@BizLogField`, so it alone has a field description for the
 * `cus_log` logs.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 客户扩展信息表
 * </p>
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户扩展信息")
public class CusCustomerExtend extends BaseDo implements Serializable {

    /**
     * Kept fixed so field edits don't change the serialization id Java would otherwise compute.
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
