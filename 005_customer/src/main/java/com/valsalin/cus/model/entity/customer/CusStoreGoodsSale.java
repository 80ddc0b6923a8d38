/*
 * Holds one ranked product line within a store's sales record: monthly sales, rank number and
 * product specification code and name, keyed by cusStoreSaleBaseId. Lombok @Data generates its
 * accessors.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * B端 客户下的 经销商-店铺-销售商品数据
 * </p>
 *
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户店铺销售排名数据")
public class CusStoreGoodsSale extends BaseDo implements Serializable {


    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Long id;

    /**
     * 店铺销售基本信息ID
     */
    private Long cusStoreSaleBaseId;

    /**
     * 月销售量
     */
    private BigDecimal monthlySales;

    /**
     * 排名序号
     */
    private Integer topNo;

    /**
     * 商品规格编码
     */
    private String productSpecificationCode;

    /**
     * 商品规格名称
     */
    private String productSpecificationName;


}
