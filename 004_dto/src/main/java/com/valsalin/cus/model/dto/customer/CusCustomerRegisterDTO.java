/*
 * Collects a customer registration request: type, company name, purchase modes, office region and
 * address, and an optional single store.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * 客户注册申请
 */
@Data
public class CusCustomerRegisterDTO {

    /** 企业名称（企业客户必填） */
    private String companyName;

    /** 客户类型 */
    private Integer customerType;

    /** 采购模式 */
    private List<String> purchaseModeList;

    /**
     * Region is sent as paired ids and names.
     */
    private Long provinceId;

    private String province;

    private Long cityId;

    private String city;

    /** 办公详细地址 */
    private String address;

    /** 是否有店铺 */
    private String isHasStore;

    /** 店铺信息（有店铺时） */
    private CustomerStoreDTO customerStore;
}
