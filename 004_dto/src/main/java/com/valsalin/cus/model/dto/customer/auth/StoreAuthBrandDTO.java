/*
 * Requests a brand authorisation for one customer store on one channel, covering a list of SKU ids
 * over a start–end period with a template type.
 */
package com.valsalin.cus.model.dto.customer.auth;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 店铺授权品牌
 */
@Data
public class StoreAuthBrandDTO {

    private Long cusCustomerId;

    private Long cusCustomerStoreId;

    private Long channelId;

    private Long psBrandId;

    private String psBrandName;

    private List<Long> psSkuIdList;

    /** 授权模板类型 */
    private String templateType;

    private Date startTime;

    private Date endTime;
}
