/*
 * Plain Lombok @Data record of one brand's yearly returned money, tied to a business base record
 * by id.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class StoreBusinessCooperateVO
{
    private Long id;
    /** cus_store_business_base_id */
    private Long cusStoreBusinessBaseId;
    /** 年回款额 */
    private BigDecimal returnedMoney;
    /** 主营品牌code */
    private String brandCode;
    /** 主营品牌名称 */
    private String brandName;
}
