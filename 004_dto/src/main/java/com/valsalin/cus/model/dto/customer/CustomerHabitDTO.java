package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 客户习惯
 */
@Data
public class CustomerHabitDTO {

    /**
     * 客户商品习惯
     */
    private String customerSpuHabit;
}
