/*
 * Plain Lombok @Data record of one product's monthly sales and top rank, tied to a sale base
 * record by id.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class StoreGoodsSaleVO
{
    private Long id;
    /** cus_store_sale_base_id */
    private Long cusStoreSaleBaseId;
    /** 月销量 */
    private BigDecimal monthlySales;
    /** top排序 */
    private Integer topNo;
    /** 货品code */
    private String productSpecificationCode;
    /** 货品名称 */
    private String productSpecificationName;
}
