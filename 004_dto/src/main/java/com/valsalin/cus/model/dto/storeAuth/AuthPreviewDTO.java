/*
 * Collects what an authorisation letter preview needs: customer, brand, store and existing
 * authorisation ids, validity dates, template type, channel and SKU names.
 */
package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 授权书预览参数
 */
@Data
public class AuthPreviewDTO {

    private Long cusCustomerId;

    private Long brandId;

    /** 店铺id */
    private Long storeId;

    private Long cusCustomerStoreAuthId;

    private Date startTime;

    private Date endTime;

    /** 授权模板类型 */
    private String templateType;

    private String channel;

    private List<String> skuNameList;
}
