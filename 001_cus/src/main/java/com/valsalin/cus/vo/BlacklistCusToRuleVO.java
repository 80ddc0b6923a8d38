/*
 * Serializable holder pairing one customer id with a list of rule entries; Lombok @Data generates
 * accessors, equals and hashCode.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class BlacklistCusToRuleVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 黑名单客户id
     */
    private Long customerId;
    /**
     * 处罚规则数据集合
     */
    private List<BlacklistRuleToSkuVO> ruleToSkuVOS;

}
