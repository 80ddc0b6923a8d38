/*
 * Serializable rule entry holding two maps from Long ids to detail objects, one rule string and
 * two Long id lists, with accessors, equals and hashCode generated by Lombok @Data.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class BlacklistRuleToSkuVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * sku黑名单详情map
     */
    private Map<Long, BlacklistDetailVO> skuDetailMap;
    /**
     * 品牌黑名单详情map
     */
    private Map<Long, BlacklistDetailVO> brandDetailMap;
    /**
     * 处罚规则
     */
    private String punishRule;
    /**
     * sku处罚规则key
     */
    private List<Long> psSkuIds;
    /**
     * 品牌处罚规则key
     */
    private List<Long> psBrandIds;
}
