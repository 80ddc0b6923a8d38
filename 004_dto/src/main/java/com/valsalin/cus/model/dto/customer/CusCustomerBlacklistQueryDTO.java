/*
 * Holds optional blacklist filters by customer, punish rule, SKU, SPU and salesman.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * 客户黑名单查询参数，空条件不参与过滤
 */
@Data
public class CusCustomerBlacklistQueryDTO {

    /** 客户id */
    private Long customerId;

    /**
     * List form of customerId for matching several customers at once.
     */
    private List<Long> customerIds;

    /** 处罚规则 */
    private String punishRule;

    private List<String> punishRules;

    /** 规格id */
    private Long psSkuId;

    /** 商品id */
    private Long psSpuId;

    /** 业务员id */
    private Long mdmSalesmanId;
}
