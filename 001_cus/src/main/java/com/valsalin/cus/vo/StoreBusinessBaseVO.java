/*
 * Plain data holder for a store's actual and target yearly brand counts and returned money. Lombok
 * @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class StoreBusinessBaseVO
{
    private Long id;
    /** 店铺id */
    private Long cusStoreId;
    /** 年 */
    private Integer year;
    /** 年品牌数量 */
    private Integer brandAmount;
    /** 年回款额 */
    private BigDecimal totalReturnedMoney;

    /** 目标年 */
    private Integer targetYear;
    /** 目标品牌数量 */
    private Integer targetBrandAmount;
    /** 目标回款额 */
    private BigDecimal targetReturnedMoney;
    /** list */
    private List<StoreBusinessCooperateVO> businessCooperateVOList;
}
