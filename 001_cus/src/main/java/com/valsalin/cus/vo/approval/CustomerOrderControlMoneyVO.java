/*
 * Minimum order amount per currency; minMoney is a BigDecimal and currency an Integer code.
 */
package com.valsalin.cus.vo.approval;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 下单金额设置（字段同 CusCustomerOrderControlMoneyApproval）
 */
@Data
public class CustomerOrderControlMoneyVO {

    private Long id;
    /** 最小下单金额 */
    private BigDecimal minMoney;
    /** 币种 */
    private Integer currency;
}
