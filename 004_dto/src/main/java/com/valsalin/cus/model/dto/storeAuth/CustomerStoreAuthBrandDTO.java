package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

/**
 * @description: 涉及到的品牌
 **/
@Data
public class CustomerStoreAuthBrandDTO {

    /**
     * '品牌名称',
     */
    private String brandName;

    /**
     * 品牌id
     */
    private Long brandId;

    /**
     * '店铺编码',
     */
    private String storeCode;

    /**
     * '店铺链接',
     */
    private String storeLink;

    /**
     * '店铺名称',
     */
    private String storeName;

    /**
     * 店铺品牌授权url
     */
    private String webUrl;
}
