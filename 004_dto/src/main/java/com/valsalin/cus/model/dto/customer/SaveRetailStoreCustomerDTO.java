/*
 * Carries a retail store customer's code, name, third-party code, category, level and remark, plus
 * the ids of its store and platform; Lombok generates getters, setters, equals, hashCode and
 * toString.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

/**
 * 零售门店同步客户服务  SaveRetailStoreCustomerDTO <br>
 */
@Data
public class SaveRetailStoreCustomerDTO {
    /**
     * 客户编码
     */
    private String customerCode;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 门店id
     */
    private Long mdmDepartmentId;

    private String remark;

    /**
     * 客户分类
     */
    private String customerCategory;
    /**
     * 客户等级
     */
    private String customerLevel;

    private Long mdmPlatformId;

    /**
     * 第三方客户编码
     */
    private String thirdCustomerCode;

}
