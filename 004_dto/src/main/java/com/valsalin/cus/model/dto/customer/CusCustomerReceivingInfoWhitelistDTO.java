/*
 * Carries one receiving-info whitelist entry (rule, receiver phone, region and address) plus an
 * ids list for batch use.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.List;

/**
 * 客户收货信息白名单（字段同 CusCustomerReceivingInfoWhitelist）
 */
@Data
public class CusCustomerReceivingInfoWhitelistDTO {

    private Long id;

    private List<Long> ids;

    /** 白名单编码 */
    private String whitelistCode;

    /** 白名单规则 */
    private Integer whitelistRule;

    /**
     * Display text for the numeric whitelistRule; the two are set independently.
     */
    private String whitelistRuleName;

    /** 收货人手机 */
    private String receiverPhone;

    private Long provinceId;

    private String province;

    private Long cityId;

    private String city;

    private Long areaId;

    private String area;

    /** 详细地址 */
    private String address;

    private Integer status;

    /** 作废原因 */
    private String removeReason;

    private String remark;

    /** 提交人钉钉部门 */
    private String dingDingDeptId;
}
