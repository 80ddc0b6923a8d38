/*
 * Carries one customer receiving address with its receiver, region, geocoding result and approval
 * link. idList allows batch operations, and cusCustomerId holds an approval id while the address
 * is under approval.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * 客户收货地址（字段同 CusCustomerAddress）
 */
@Data
public class CustomerAddressDTO {

    private Long id;

    private List<Long> idList;

    /** 客户id（审批时为审批单id） */
    private Long cusCustomerId;

    /** 地址类型 */
    private String type;

    /** 收货人 */
    private String receiverName;

    /** 收货人手机 */
    private String receiverPhone;

    private String receiverHashPhone;

    private String receiverTominPhone;

    private Long provinceId;

    private String province;

    private Long cityId;

    private String city;

    private Long areaId;

    private String area;

    /** 详细地址 */
    private String address;

    private String hashAddress;

    /** 是否默认 1是 0否 */
    private Integer isDefault;

    /** 店铺id */
    private Long psStoreId;

    /** 新增原因 */
    private String addReason;

    /** 纬度 */
    private String lat;

    /** 经度 */
    private String lng;

    /**
     * precise, confidence, comprehension and level, like lat and lng, match BaiduMapResultDTO
     * fields by name and type, so a geocoding result can be copied across by property.
     */
    private Integer precise;

    private Integer confidence;

    private Integer comprehension;

    private String level;

    /** 绑定用户id */
    private Long userId;

    /**
     * Approval id and status of the pending change to this address.
     */
    private Long approvalId;

    private String approvalStatus;

    /** 是否需提交审批 */
    private Boolean needSubmit;

    private String remark;
}
