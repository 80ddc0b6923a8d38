/*
 * Carries a store's yearly business figures and targets; Bean Validation rejects it when the store
 * id, year, brand count or returned-money total is null, and Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 商业数据-必填、基本信息
 * </p>
 *
 */
@Data
public class StoreBusinessDTO {

    private Long id;

    private List<Long> idList;

    @NotNull(message = "店铺id不能为空")
    private Long cusStoreId;

    @NotNull(message = "年份不能为空")
    private Integer year;

    @NotNull(message = "品牌数不能为空")
    private Integer brandAmount;

    @NotNull(message = "总回款金额不能为空")
    private BigDecimal totalReturnedMoney;

    /**
     * The target fields carry no constraint, so they may stay null after validation passes.
     */
    private Integer targetYear;

    private Integer targetBrandAmount;

    private BigDecimal targetReturnedMoney;

    private List<StoreBusinessCooperateDTO> businessCooperateDTOList;

}
