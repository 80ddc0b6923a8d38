/*
 * Holds one sender address for a customer as a Lombok @Data bean; the phone appears as plain, hash
 * and Tomin values, and each must be set on its own.
 */
package com.valsalin.cus.vo;

import lombok.Data;

/**
 * 客户发货地址（字段同 CusCustomerAddressSender）
 */
@Data
public class CustomerAddressSenderVO {

    private Long id;
    /** 客户id */
    private Long cusCustomerId;
    /** 发货人 */
    private String senderName;
    /** 发货人手机 */
    private String senderPhone;
    private String senderHashPhone;
    /** 发货人手机（中间4位用*显示） */
    private String senderTominPhone;
    private Long provinceId;
    private String province;
    private Long cityId;
    private String city;
    private Long areaId;
    private String area;
    /** 详细地址 */
    private String address;
    /** 是否默认 */
    private Integer isDefault;
}
