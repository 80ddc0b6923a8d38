/*
 * Describes one product row in a customer's authorization, giving the SPU, SKU, barcode, unit,
 * packaging and brand, plus the validity window for that row. It mirrors the header's start and
 * end times, so each row can carry its own period.
 */
package com.valsalin.cus.vo.customer;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable works here because every field is a Long, String or Date, and each of those types
 * is itself serializable.
 */
@Data
public class CusCustomerAuthorizationInfoDetailsVO implements Serializable {

    /**
     * id is separate from customerAuthorizationInfoDetailsId below, which the existing comment
     * calls the header key.
     */
    private Long id;

    /**
     * 客户授权表头主键
     */
    private Long customerAuthorizationInfoDetailsId;

    /**
     * 客户id
     */
    private Long cusCustomerId;

    /**
     * 商品spu主键
     */
    private Long psSpuId;

    /**
     * spu编码
     */
    private String psSpuCode;

    /**
     * spu名称
     */
    private String psSpuName;

    /**
     * skuid
     */
    private Long psSkuId;

    /**
     * sku编码
     */
    private String psSkuCode;

    /**
     * sku名称
     */
    private String psSkuName;

    /**
     * 条形码
     */
    private String psBarCode;

    /**
     * 单位
     */
    private String psUnit;

    /**
     * 包装描述
     */
    private String psSkuSpecValue;

    /**
     * 品牌
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 授权开始时间
     */
    private Date authorizationInfoStartTime;

    /**
     * 授权结束时间
     */
    private Date authorizationInfoEndTime;
}
