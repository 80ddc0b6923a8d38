/*
 * Holds a customer order-configuration request: Bean Validation rejects a null type or scope code,
 * the time window is optional, and the lists carry detail rows plus warehouse and store ids, with
 * accessors generated by Lombok.
 */
package com.valsalin.cus.model.dto.customer;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 客户下单配置操作
 */
@Data
public class CustomerOrderConfigureDTO {

    /**
     * 下单配置类型
     */
    @NotNull(message = "下单配置类型不能为空")
    private Integer orderConfigurationType;

    /**
     * 下单范围
     */
    @NotNull(message = "下单范围不能为空")
    private Integer orderConfigurationScope;

    /**
     * 下单开始时间
     */
    private Date orderConfigStartTime;

    /**
     * 下单结束时间
     */
    private Date orderConfigEndTime;

    /**
     * This list has no validation, so null or an empty list is accepted here.
     */
    private List<CustomerOrderConfigureDetailsDTO> configureDetailsDTOS;

    private String isAppointDeliveryWarehouse;

    private List<Long> sgWarehouseIds;

    private List<Long> sgStoreIds;

    private List<AppointWarehouseDTO> appointWarehouseDTOS;
}
