/*
 * Holds an order configuration under approval as plain data: type, scope, start and end times,
 * brand and SKU lists, minimum order settings, delivery flags and values, a warehouse and store
 * IDs, plus nested appointed-warehouse, approval detail and money lists.
 */
package com.valsalin.cus.vo.approval;

import com.valsalin.cus.vo.customer.CusCustomerAppointWarehouseVO;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from every field, so adding a
 * field changes equality and the string form.
 */
@Data
public class CusCustomerOrderConfigurationApprovalVO {

    private Integer orderConfigurationType;
    private Integer orderConfigurationScope;
    private Date orderConfigStartTime;
    private Date orderConfigEndTime;
    /**
     * These flags are Boolean wrappers, so callers must handle null as well as true and false.
     */
    private Boolean isQueryAll;
    private Boolean isExclude;
    private Boolean isExcludeAll;
    private List<Long> excludeBrandIds;
    private List<Long> excludeSkuIds;
    private List<Long> appointBrandIds;
    private List<Long> appointSkuIds;
    private Integer pcMinOrderControl;
    private Integer pcMinOrderQty;
    /**
     * 是否指定发货仓库
     */
    private String isAppointDeliveryWarehouse;
    /**
     * 是否指定配送方式
     */
    private String isAppointDeliveryMethod;
    /**
     * 配送方式
     */
    private String deliveryMethod;
    /**
     * 是否指定交货日期
     */
    private String isAppointDeliveryExpiryDate;
    /**
     * 交货日期
     */
    private String deliveryExpiryDate;
    /**
     * 是否指定交货门店
     */
    private String isAppointDeliveryStore;

    private Long sgWarehouseId;
    private String sgWarehouseName;
    private String sgWarehouseCode;
    private String sgWarehouseType;

    private List<Long> sgStoreIds;

    /**指定发货仓库*/
    private List<CusCustomerAppointWarehouseVO> appointWarehouseVOList;
    /**审批明细表*/
    private List<CusCustomerOrderConfigurationApprovalDetailsVO> orderConfigurationApprovalDetailsVOList;
    /**金额设置*/
    private List<CustomerOrderControlMoneyVO> orderControlMoneyVOS;
}
