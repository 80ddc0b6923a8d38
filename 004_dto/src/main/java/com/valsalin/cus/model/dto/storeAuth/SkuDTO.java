/*
 * Holds one SKU's id, code, name, product name, specification and barcode, with Lombok @Data
 * generating its getters and setters.
 */
package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

@Data
public class SkuDTO {
    /**
     * 商品id
     */
    private Long psSkuId;
    /**
     * 商品编码
     */
    private String psSkuCode;

    /**
     * 商品名字
     */
    private String psSkuName;
    /**
     * 品名
     */
    private String spuName;
    /**
     * 商品规格
     */
    private String specValue;

    /**
     * 国标码
     */
    private String barCode;


}
