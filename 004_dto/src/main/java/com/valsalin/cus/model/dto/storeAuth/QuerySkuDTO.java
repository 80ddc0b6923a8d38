/*
 * Carries the filters for a paged SKU query: customer, brand, store, authorization and a
 * start-to-end time window.
 */
package com.valsalin.cus.model.dto.storeAuth;

import com.valsalin.cus.model.dto.param.PageParam;
import lombok.Data;

import java.util.Date;

@Data
public class QuerySkuDTO extends PageParam {


    /**
     * 客户id
     */
    private Long cusCustomerId;

    /**
     * 品牌id
     */
    private Long brandId;


    /**
     * 店铺id
     */
    private Long storeId;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 截止时间
     */
    private Date endTime;


    /**
     * 授权id
     */
    private Long cusCustomerStoreAuthId;

    private String isPc;

    private String isFilter;


}
