/*
 * One main-selling brand, as code and name, under a store sale base record.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 店铺主营品牌（字段同 CusStoreGoodsSaleMainBrand）
 */
@Data
public class StoreGoodsSaleMainBrandDTO {

    private Long id;

    private Long cusStoreSaleBaseId;

    private String brandCode;

    private String brandName;
}
