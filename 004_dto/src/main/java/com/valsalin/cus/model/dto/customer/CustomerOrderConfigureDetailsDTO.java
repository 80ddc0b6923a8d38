/*
 * Describes one detail row of a customer order configuration, carrying its own time window plus
 * product and brand ids, with accessors generated by Lombok.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.Date;

/**
 * <p>
 * 客户下单配置详情
 * </p>
 */
@Data
public class CustomerOrderConfigureDetailsDTO {

    private Long cusCustomerOrderConfigurationDetailsId;

    private Long customerId;

    /**
     * 下单开始时间
     */
    private Date orderConfigStartTime;

    /**
     * 下单结束时间
     */
    private Date orderConfigEndTime;

    /**
     * 商品id
     */
    private Long psSkuId;

    /**
     * 品牌id
     */
    private Long psBrandId;


}
