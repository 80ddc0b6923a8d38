/*
 * One brand's returned money under a store's business data row. It is logged only through the
 * class-level BizLogTable, with no per-field settings.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 客户店铺业务数据-合作情况
 *
 */
@EqualsAndHashCode(callSuper = false)
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户店铺业务数据合作情况")
public class CusStoreBusinessCooperateSituation extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * Equality includes this parent id, so the same brand under two parent rows compares unequal.
     */
    private Long cusStoreBusinessBaseId;

    private BigDecimal returnedMoney;

    private String brandCode;

    private String brandName;

}
