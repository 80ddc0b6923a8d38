package com.valsalin.ps.api.model.vo.spu;

import lombok.Data;

/** Stand-in for the ps (product) service's class of the same name (served by no registry). */
@Data
public class QueryInteriorSkuVO {
    private Long skuId;

    private String skuCode;

    private String skuName;

    private String specValue;

    private String barCode;

    private Integer type;

    private Long spuId;

    private String spuCode;

    private String spuName;

    private Long psBrandId;

    private String brandCode;

    private String psBrandName;

    private String psUnitName;

    private String wmsThirdPlatformCode;
}
