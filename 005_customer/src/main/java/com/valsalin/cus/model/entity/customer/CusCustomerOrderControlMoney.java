/*
 * Holds a customer's bulk-purchase order-control amount and its currency, tied to a cus_customer
 * record through the master-table id field. Changes, including inserts, are logged to cus_log.
 * Lombok @Data generates the accessors, and equals/hashCode ignore BaseDo fields.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 批采下单控制
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户批采下单控制金额明细", isInsertEnabled = true)
public class CusCustomerOrderControlMoney extends BaseDo implements Serializable {


    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer")
    private Long cusCustomerId;

    @BizLogField(fieldDesc = "金额")
    private BigDecimal minMoney;

    /**
     * Stored as an integer code; in logs, SelectorLogValueParser shows the name from parserParams,
     * so 2 appears as US dollar.
     */
    @BizLogField(fieldDesc = "币别",
            logValueParser = "SelectorLogValueParser",
            parserParams = "{1:'人民币',2:'美元',3:'港元',4:'英镑',5:'澳币'}")
    private Integer currency;


}
