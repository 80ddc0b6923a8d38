package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.Date;

/**
 * 客户授权信息-授权dto
 *
 */
@Data
public class CusCustomerAuthorizationInfoDetailsDTO {

    /** 客户授权信息-授权明细ID */
    private Long customerAuthorizationInfoDetailsId;
    /***授权开始时间*/
    private Date authorizationInfoStartTime;

    /***授权结束时间*/
    private Date authorizationInfoEndTime;

    /** 授权商品ID */
    private Long psSkuId;

    /** 授权品牌ID */
    private Long psBrandId;

}
