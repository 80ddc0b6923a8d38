/*
 * Describes what a mini-program code points to: a type plus the order, store, SPU or customer it
 * refers to.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 小程序码内容
 */
@Data
public class MiniContentDTO {

    /** 类型 QrCodeEnum.TypeEnum */
    private String type;

    private Long orderId;

    private String orderType;

    private Long storeId;

    private Long spuId;

    private String spuType;

    /** 客户编码 */
    private String customerCode;
}
