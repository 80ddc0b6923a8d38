/*
 * Names one main brand of a store sale base record by its code and name.
 */
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class StoreMainBrandVO
{
    private Long id;
    /** cus_store_sale_base_id */
    private Long cusStoreSaleBaseId;
    /** 品牌code */
    private String brandCode;
    /** 品牌名称 */
    private String brandName;
}
