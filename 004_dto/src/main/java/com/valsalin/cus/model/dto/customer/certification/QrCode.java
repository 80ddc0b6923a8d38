/*
 * Parameters for generating a mini-program code: the customer and requesting user, the code and
 * app types, and the store, order or SPU it targets.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

/**
 * 小程序码参数（字段同 CusCustomerWxQrCode）
 */
@Data
public class QrCode {

    private Long cusCustomerId;

    private Long userId;

    private String userName;

    /** 类型 QrCodeEnum.TypeEnum */
    private String type;

    /** 小程序类型 QrCodeEnum.MiniAppTypeEnum */
    private String miniAppType;

    private Long storeId;

    private Long orderId;

    private String orderType;

    private Long spuId;

    private String spuType;
}
