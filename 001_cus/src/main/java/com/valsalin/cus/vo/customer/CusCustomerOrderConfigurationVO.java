/*
 * Holds a customer's order configuration as plain data: type and scope codes, an ordering time
 * window, flags and ID lists for appointed or excluded brands and SKUs, detail rows, and warehouse
 * appointment lists.
 */
package com.valsalin.cus.vo.customer;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CusCustomerOrderConfigurationVO {

    /**
     * 订货配置类型
     */
    private Integer orderConfigurationType;

    /**
     * 订货配置范围
     */
    private Integer orderConfigurationScope;

    /**
     * 订货时间开始时间
     */
    private Date orderConfigStartTime;

    /**
     * 订货时间结束时间
     */
    private Date orderConfigEndTime;

    /**
     * 是否选择全部商品
     */
    private Boolean isQueryAll;

    /**
     * 是否排除 true:排除 false: 不排除
     */
    private Boolean isExclude;

    /**
     * 是否指定全部品牌 true:排除 false: 不排除
     */
    private Boolean isExcludeAll;

    /**
     * 排除品牌id列表
     */
    private List<Long> excludeBrandIds;

    /**
     * 排除商品id列表
     */
    private List<Long> excludeSkuIds;

    /**
     * 指定品牌id列表
     */
    private List<Long> appointBrandIds;

    /**
     * 指定商品id列表
     */
    private List<Long> appointSkuIds;

    /**
     * 品牌、SKU配置
     */
    private List<CusCustomerOrderConfigurationDetailsVO> orderConfigurationDetailsVOList;

    /**
     * Kept as a String, unlike the Boolean flags above.
     */
    private String isAppointDeliveryWarehouse;

    /**
     * Shares its element type with appointWarehouseVOList below.
     */
    private List<CusCustomerAppointWarehouseVO> appointEntityVOList;

    private List<CusCustomerAppointWarehouseVO> appointWarehouseVOList;
}
