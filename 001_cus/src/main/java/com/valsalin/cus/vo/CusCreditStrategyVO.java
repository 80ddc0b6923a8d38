/*
 * Carries one credit strategy row; type, rule and status are Integer codes whose meanings live in
 * the enums their comments name.
 */
package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 客户授信策略
 */
@Data
public class CusCreditStrategyVO {

    private Long id;
    /** 策略类型（CusCreditStrategyEnum.TypeEnum） */
    private Integer type;
    /** 策略规则（CusCreditStrategyEnum.RuleEnum） */
    private Integer rule;
    /** 状态（CusCreditStrategyEnum.StatusEnum） */
    private Integer status;
    /** 客户主体id */
    private Long cusCustomerSubjectId;
    /** 客户id */
    private Long cusCustomerId;
}
