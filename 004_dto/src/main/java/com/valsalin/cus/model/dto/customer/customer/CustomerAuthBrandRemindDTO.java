package com.valsalin.cus.model.dto.customer.customer;

import lombok.Data;

import java.util.Date;

/**
 * 客户授权品牌 到期提醒dto
 */
@Data
public class CustomerAuthBrandRemindDTO {
    
    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 客户品牌id
     */
    private Long id;

    /**
     * 授权类型
     */
    private Integer authorizationInfoType;

    /**
     * 授权分类
     */
    private Integer authorizationInfoScope;

    /**
     * 授权结束时间
     */
    private Date authorizationInfoEndTime;

    /**
     * 天数
     */
    private Integer daysDifference;
}
