package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 经营sku（字段同 SkuDTO）
 */
@Data
public class SkuVO {

    /** 商品id */
    private Long psSkuId;
    /** 商品编码 */
    private String psSkuCode;
    /** 商品名字 */
    private String psSkuName;
    /** 品名 */
    private String spuName;
    /** 商品规格 */
    private String specValue;
    /** 国标码 */
    private String barCode;
}
