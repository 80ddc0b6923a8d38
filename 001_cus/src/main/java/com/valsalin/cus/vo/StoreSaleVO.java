/*
 * Plain Lombok @Data record of a store's yearly sales, atv and brand, with nested main-brand and
 * product-sale lists.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class StoreSaleVO
{
    private Long id;
    /** 店铺id */
    private Long cusStoreId;
    /** 年 */
    private Integer year;
    /** 年销售额 */
    private BigDecimal annualSales;
    /** atv */
    private BigDecimal atv;
    /** 品牌code */
    private String brandCode;
    /** 品牌名称 */
    private String brandName;

    private List<StoreMainBrandVO> storeMainBrandVOList;
    /**
     * Per-product rows, each with monthly sales and a top rank.
     */
    private List<StoreGoodsSaleVO> storeGoodsSaleVOList;

}
