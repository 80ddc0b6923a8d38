/*
 * Carries one customer's data for OA as plain strings, together with lists of contacts, payments,
 * addresses and stores, plus an Excel path and a snapshot of the data before the initiator's
 * change. Lombok's @Data generates the getters, setters, equals, hashCode and toString, so the
 * class holds no logic of its own.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/*
 * OA 客户信息
 */
@Data
public class CustomerForOaDTO {

    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 客户名称
     */
    private String customerName;
    /**
     * Free-form string with no checks here, so any value, including null, is accepted.
     */
    private String operateType;
    /**
     * 主体
     */
    private String customerType;
    /**
     * 客户分类
     */
    private String customerCategory;
    /**
     * 所属部门
     */
    private String mdmDepartmentName;

    /**
     * 结算方式
     */
    private String settleType;
    /**
     * 是否无痕发货
     */
    private String isTracelessDelivery;
    /**
     * 开票备注
     */
    private String invoiceRemarkRule;
    /**
     * 默认发票抬头
     */
    private String invoiceTitleDefaultRule;
    /**
     * 是否代发货
     */
    private String isDropShipping;
    /**
     * 是否有店铺
     */
    private String isHasStore;
    /**
     * 客户等级
     */
    private String customerLevel;
    /**
     * 拼接地址
     */
    private String addressConcat;
    /**
     * 地址
     */
    private String address;
    /**
     * 客户联系人
     */
    private List<CustomerContactOaDTO> customerContacts;

    /**
     * 到款信息
     */
    private List<CustomerPaymentOaDTO> customerPayments;
    /**
     * 地址信息
     */
    private List<CustomerAddressOaDTO> customerAddresses;
    /**
     * 店铺信息
     */
    private List<CustomerStoreOaDTO> customerStores;

    //发起人修改信息关联Excel
    private String excelPath;
    //发起人修改信息前数据
    private CommonTableKeyDTO tableKeyJson;

}
