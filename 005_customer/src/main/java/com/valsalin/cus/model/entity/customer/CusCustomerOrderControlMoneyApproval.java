/*
 * Holds the same amount-and-currency pair as CusCustomerOrderControlMoney, but attached to a
 * customer approval instead of a customer. Its changes go to the shared cus_log with its own
 * description. Lombok @Data supplies the accessors, and equals/hashCode leave out BaseDo fields.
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
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户审批单批采下单控制金额明细", isInsertEnabled = true)
public class CusCustomerOrderControlMoneyApproval extends BaseDo implements Serializable {


    /**
     * Marked as the master-table id, so logged changes are tied to the parent
     * cus_customer_approval record.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_approval")
    private Long cusCustomerApprovalId;

    @BizLogField(fieldDesc = "金额")
    private BigDecimal minMoney;

    /**
     * Uses the same 1–5 code table as the customer-level entity, so a code keeps its meaning from
     * approval to customer.
     */
    @BizLogField(fieldDesc = "币别", 
            logValueParser = "SelectorLogValueParser",
            parserParams = "{1:'人民币',2:'美元',3:'港元',4:'英镑',5:'澳币'}")
    private Integer currency;


}
