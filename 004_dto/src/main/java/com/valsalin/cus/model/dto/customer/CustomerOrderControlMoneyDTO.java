/*
 * Holds a minimum order amount and its integer currency code, and Bean Validation rejects the
 * object when either one is null.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class CustomerOrderControlMoneyDTO {

    /**
     * This field has no constraint, so it may be null.
     */
    private Long orderControlMoneyId;

    @NotNull(message = "金额不能为空")
    private BigDecimal minMoney;


    @NotNull(message = "币别不能为空")
    private Integer currency;
}
