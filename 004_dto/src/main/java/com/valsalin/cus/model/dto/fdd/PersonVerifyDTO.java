/*
 * Carries a personal real-name verification request: account id, verification package and callback
 * addresses, the person's identity details, and flags for certificate issuing and mini-program
 * use.
 */
package com.valsalin.cus.model.dto.fdd;

import lombok.Data;

/**
 * 个人实名认证申请
 */
@Data
public class PersonVerifyDTO {

    /** 用户编号 */
    private String customerId;

    /** 实名认证套餐类型 */
    private String verifiedWay;

    /** 信息是否可变更 1可修改 2不可修改 */
    private String pageModify;

    /** 认证结果异步通知地址 */
    private String notifyUrl;

    /** 认证成功后的返回地址 */
    private String returnUrl;

    /**
     * Name, ID type and number, and mobile form the person's identity details sent with the
     * request.
     */
    private String customerName;

    /** 证件类型 */
    private String customerIdentType;

    /** 证件号码 */
    private String customerIdentNo;

    private String mobile;

    /** 证件正面照下载地址 */
    private String identFrontPath;

    private String resultType;

    /** 认证成功后是否自动申请证书 */
    private String certFlag;

    private String certType;

    private String bankCardNo;

    private String option;

    /** 是否小程序 */
    private String isMiniProgram;

    /** 证件照是否可选 */
    private String idPhotoOptional;
}
