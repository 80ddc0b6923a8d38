/*
 * Describes an existing store brand authorisation: application code, validity window, check
 * status, SKU name and store.
 */
package com.valsalin.cus.model.dto.customer.auth;

import lombok.Data;

import java.util.Date;

/**
 * 已有授权品牌（授权时间重叠校验结果）
 */
@Data
public class CusCustomerStoreAuthBrandDTO {

    /** 授权品牌id */
    private Long id;

    /** 申请单号 */
    private String code;

    /**
     * startTime and endTime bound the authorised period that the overlap check compares.
     */
    private Date startTime;

    private Date endTime;

    /** 审核状态 */
    private String checkStatus;

    /** 规格名称 */
    private String psSkuName;

    private Long cusCustomerStoreAuthBrandContractId;

    /** 店铺名称 */
    private String storeName;
}
