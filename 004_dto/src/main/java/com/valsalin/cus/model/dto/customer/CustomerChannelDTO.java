/*
 * Links a customer to an authorised channel, optionally narrowed by region.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 客户授权渠道（字段同 CusCustomerChannel）
 */
@Data
public class CustomerChannelDTO {

    private Long id;

    /** 客户id */
    private Long cusCustomerId;

    /** 渠道id */
    private Long channelId;

    /** 区域类型 */
    private String channelType;

    /**
     * Region ids here are Integer, unlike the Long region ids in the other customer DTOs.
     */
    private Integer provinceId;

    private Integer cityId;

    private Integer areaId;
}
