/*
 * Carries a customer's authentication, approval, contract and activation status, plus related
 * company data, as a plain data object.
 */
package com.valsalin.cus.vo;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field changes equality.
 */
@Data
public class CustomerStatusVO {

    /**
     * 认证状态
     */
    private String authenticationStatus;

    /**
     * 审核失败原因
     */
    private String auditFailReason;

    /**
     * 认证方式
     */
    private String authenticationMethod;

    /**
     * 审核状态
     */
    private String approvalStatus;

    /**
     * 签约状态
     */
    private String signContractStatus;

    /**
     * 签约原因
     */
    private String signContractReason;

    /**
     * 是否激活
     */
    private String isActivation;

    /**
     * 状态
     */
    private String status;

    /**
     * 采购方式列表
     */
    private List<String> purchaseModeList;

    /**
     * 企业名称
     */
    private String companyName;

    /**
     * 资质证书
     */
    private List<Long> cusCertificationInfoIdList;

    /**
     * 合同是否过期
     */
    private String isContractExpire;

    /**
     * 客户品规习惯
     */
    private String customerSpuHabit;

    /**
     * 客户ID
     */
    private Long customerId;
    /**
     * Boxed types here and below stay null when unset, unlike primitives.
     */
    private Integer customerLastOperate;
    private Integer customerType;
    /**
     * Declared as Long, so it holds no fractional count.
     */
    private Long notSignContractCount;
}
