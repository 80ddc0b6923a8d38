/*
 * Holds one store's sales figures for a single year: annual sales and average transaction value,
 * tied to the store through cusStoreId. Each field's @BizLogField sets a log label, with
 * cusStoreId flagged as the master-table id pointing at cus_customer_store.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * B端 客户下的 经销商-店铺-基本销售数据-年份为单位
 * </p>
 *
 */
@Data
@BizLogTable(operateTableDesc = "客户店铺销售数据", logTableName = "cus_log")
public class CusStoreSaleBase extends BaseDo implements Serializable {

    /**
     * Keep at 1L so serialized instances stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Excluded from the log, unlike the labelled business fields below.
     */
    @BizLogField(isExclude = true)
    private Long id;
    /**
     * 客户店铺ID
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_store")
    private Long cusStoreId;

    /**
     * 年份
     */
    @BizLogField(fieldDesc = "年份")
    private Integer year;

    /**
     * 店铺全年销售额
     */
    @BizLogField(fieldDesc = "店铺全年销售额")
    private BigDecimal annualSales;

    /**
     * 店铺客单价
     */
    @BizLogField(fieldDesc = "店铺客单价")
    private BigDecimal atv;


}
