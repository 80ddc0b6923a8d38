/*
 * Lombok data holder for the parameters of an authorization signing URL request; it declares no
 * validation, so any field may be null.
 */
package com.valsalin.cus.model.dto.customer.certification;

import lombok.Data;

@Data
public class AuthSignUrlDTO {

    //商家订单号
    private String transactionId;

    //授权类型
    private String authType;

    //合同编号
    private String contractId;

    //授权发起方的三方用户编号
    private String customerId;

    //接收签署通知的地址
    private String notifyEmail;

    //签署验证方式
    private String signVerifyWay;

    //通知地址
    private String notifyUrl;

    //开通环境
    private String openEnvironment;

}
