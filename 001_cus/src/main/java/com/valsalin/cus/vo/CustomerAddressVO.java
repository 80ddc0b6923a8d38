/*
 * Holds one receiving address for a customer, with region, geolocation, approval link and freight
 * amount, as a Lombok @Data bean that CustomerAddressApprovalVO extends. Phone and address each
 * appear as a plain value with a hash value beside it, filled independently, so changing one means
 * updating the other too.
 */
package com.valsalin.cus.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 客户收货地址（字段同 CusCustomerAddress）
 */
@Data
public class CustomerAddressVO {

    private Long id;
    /** 客户id */
    private Long cusCustomerId;
    /** 第三方编码 */
    private String thirdCode;
    /** 地址类型 */
    private String type;
    /** 收货人 */
    private String receiverName;
    /** 收货人手机 */
    private String receiverPhone;
    private String receiverHashPhone;
    /** 收货人手机（中间4位用*显示） */
    private String receiverTominPhone;
    private Long provinceId;
    private String province;
    private Long cityId;
    private String city;
    private Long areaId;
    private String area;
    /** 详细地址 */
    private String address;
    /**
     * Hash of address, set separately from it.
     */
    private String hashAddress;
    /** 用户id */
    private Long userId;
    /** 是否默认 */
    private Integer isDefault;
    /** 修改次数 */
    private Integer modifyCount;
    /** 纬度 */
    private String lat;
    /** 经度 */
    private String lng;
    private Integer precise;
    private Integer comprehension;
    private String level;
    private Integer confidence;
    /** 新增原因 */
    private String addReason;
    /** 审批id */
    private Long approvalId;
    /** 审批状态 */
    private String approvalStatus;
    /** 运费 */
    private BigDecimal logisticsMoney;
}
