package com.valsalin.cus.model.dto.customer.customer;

import lombok.Data;

import java.util.Date;

/**
 * 客户采购配置到期提醒
 */
@Data
public class CustomerOrderConfigureRemindDTO {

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
     * 采购类型
     */
    private Integer orderConfigurationType;

    /**
     * 采购分类
     */
    private Integer orderConfigurationScope;

    /**
     * 采购配置结束时间
     */
    private Date orderConfigEndTime;

    /**
     * 天数
     */
    private Integer daysDifference;

   
}
