/*
 * Pairs a store id with one authorised brand's id and name.
 */
package com.valsalin.cus.model.dto.customer.auth;

import lombok.Data;

/**
 * 店铺列表中的授权品牌
 */
@Data
public class StoreAuthBrandInfoForListDTO {

    /** 店铺id */
    private Long cusCustomerStoreId;

    private Long psBrandId;

    private String psBrandName;
}
