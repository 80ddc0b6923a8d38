/*
 * One line of an ordering-configuration approval: the SPU, SKU and brand it covers, tied to its
 * approval by cusCustomerApprovalId, with start and end times for allowed ordering held as
 * separate Dates.
 */
package com.valsalin.cus.vo.approval;

import lombok.Data;

import java.util.Date;

/**
 * 下单配置审批明细（字段同 CusCustomerOrderConfigurationApproval）
 */
@Data
public class CusCustomerOrderConfigurationApprovalDetailsVO {

    private Long id;
    private Long cusCustomerApprovalId;
    private Long psSpuId;
    private String psSpuCode;
    private String psSpuName;
    private Long psSkuId;
    private String psSkuCode;
    private String psSkuName;
    private String psBarCode;
    private String psUnit;
    private String psSkuSpecValue;
    private Long psBrandId;
    private String psBrandCode;
    private String psBrandName;
    private Date orderConfigStartTime;
    private Date orderConfigEndTime;
}
