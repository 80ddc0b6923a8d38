/*
 * Carries one sender record for a customer: sender name and phone, region as id and name pairs,
 * address and default flag; idList serves batch operations.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * 客户发货信息（字段同 CusCustomerAddressSender）
 */
@Data
public class CustomerAddressSenderDTO {

    private Long id;

    private List<Long> idList;

    /** 客户id（审批时为审批单id） */
    private Long cusCustomerId;

    /** 发货人 */
    private String senderName;

    /** 发货人手机 */
    private String senderPhone;

    /**
     * Each region level keeps its id and name side by side.
     */
    private Long provinceId;

    private String province;

    private Long cityId;

    private String city;

    private Long areaId;

    private String area;

    /** 详细地址 */
    private String address;

    /** 是否默认 1是 0否 */
    private Integer isDefault;
}
