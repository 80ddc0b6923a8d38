/*
 * A store's business figures for one year, with brand count and returned money, plus next-year
 * targets. BizLogTable names cus_log as the log table, and each BizLogField supplies a field's
 * description or flag.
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
 * 客户店铺业务数据
 *
 */
@EqualsAndHashCode(callSuper = false)
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户店铺业务数据")
public class CusStoreBusinessBase extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Because this id is declared in this class, Lombok equality still includes it despite
     * callSuper = false, so two rows with different ids are never equal.
     */
    @BizLogField(isExclude = true)
    private Long id;

    /**
     * Marked as the master-table id, pointing at cus_customer_store, which ties each row to its
     * owning store.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "cus_customer_store")
    private Long cusStoreId;

    /**
     * 年份
     */
    @BizLogField(fieldDesc = "年份")
    private Integer year;

    /**
     * 品牌数
     */
    @BizLogField(fieldDesc = "品牌数")
    private Integer brandAmount;

    /**
     * 总回款金额(元)
     */
    @BizLogField(fieldDesc = "总回款金额（元）")
    private BigDecimal totalReturnedMoney;

    /**
     * 来年预计品牌数
     */
    @BizLogField(fieldDesc = "来年预计品牌数")
    private Integer targetYear;

    /**
     * 合作目标品牌数
     */
    @BizLogField(fieldDesc = "合作目标品牌数")
    private Integer targetBrandAmount;

    /**
     * 来年预计总回款金额(元)
     */
    @BizLogField(fieldDesc = "来年预计总回款金额（元）")
    private BigDecimal targetReturnedMoney;

}
