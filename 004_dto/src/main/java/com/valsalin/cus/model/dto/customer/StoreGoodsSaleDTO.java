/*
 * Holds one ranked product specification with its monthly sales; no field is constrained, and
 * Lombok generates accessors.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>
 * 火爆商品销售统计
 * </p>
 *
 */
@Data
public class StoreGoodsSaleDTO {

    private Long id;

    private BigDecimal monthlySales;

    private String productSpecificationCode;

    private String productSpecificationName;
    
    private Integer topNo;

}
