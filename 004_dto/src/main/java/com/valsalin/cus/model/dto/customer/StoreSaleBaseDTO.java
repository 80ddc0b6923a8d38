/*
 * Carries a store's yearly sales base data: store id, year, annual sales and average transaction
 * value must be non-null when validated.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 销售信息—必填、基本信息
 * </p>
 *
 */
@Data
public class StoreSaleBaseDTO {

    private Long id;

    private List<Long> idList;

    @NotNull(message = "店铺id不能为空")
    private Long cusStoreId;

    @NotNull(message = "年份不能为空")
    private Integer year;

    @NotNull(message = "全年销售额不能为空")
    private BigDecimal annualSales;

    @NotNull(message = "店铺客单价不能为空")
    private BigDecimal atv;

    @Valid
    private List<StoreGoodsSaleMainBrandDTO> storeGoodsSaleMainBrandDTOList;

    private List<StoreGoodsSaleDTO> storeGoodsSaleDTOList;

}
