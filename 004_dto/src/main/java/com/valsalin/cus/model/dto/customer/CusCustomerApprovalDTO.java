/*
 * Carries a customer approval record together with its child lists (contacts, payment, receiving
 * and sending addresses, stores, salesmen) and a few extra filter fields. Lombok @Data generates
 * the accessors, equals, hashCode and toString for every field. The class enforces no rule between
 * fields, so approvalStatus and notApprovalStatus may both be set at once.
 */
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 客户审批信息（字段同 CusCustomerApproval，另含子表及查询条件）
 */
@Data
public class CusCustomerApprovalDTO {

    /**
     * Approval record id; the address, sender and store DTOs note that their cusCustomerId carries
     * this approval id during approval.
     */
    private Long id;

    /** 单据号 */
    private String billNo;

    /** 申请类型 */
    private String applyType;

    /** 绑定用户id */
    private Long userId;

    /** 客户id */
    private Long customerId;

    /** 客户编码 */
    private String customerCode;

    /** 客户类型 1个人 2企业 */
    private Integer customerType;

    /** 客户名称 */
    private String customerName;

    /** 所属事业部 */
    private Long mdmDepartmentId;

    private String mdmDepartmentName;

    /**
     * Province and city are each kept both as an id and as a text name, set independently.
     */
    private Long provinceId;

    private String province;

    private Long cityId;

    private String city;

    /** 办公详细地址 */
    private String address;

    private String hashAddress;

    /** 审核状态：1未审核，2审核中，3审核驳回，4已审核 */
    private String approvalStatus;

    /** 不等于该审核状态 */
    private String notApprovalStatus;

    /** 客户分类 */
    private String customerCategory;

    /** 结算方式 */
    private String settleType;

    /** 是否无痕发货 */
    private String isTracelessDelivery;

    /** 发票备注规则 */
    private String invoiceRemarkRule;

    /** 是否有店铺 */
    private String isHasStore;

    /** 个人发票抬头默认规则 */
    private String invoiceTitleDefaultRule;

    /** 客户角色 */
    private String customerRole;

    private String customerSource;

    private String customerSourcePlatform;

    private String applySource;

    private String applySourcePlatform;

    /** 采购模式 */
    private String purchaseMode;

    /**
     * List form of purchaseMode, one of the extra condition fields; the single string is kept
     * separately.
     */
    private List<String> purchaseModeList;

    /** 客户账号 */
    private String customerAccountName;

    /** 客户账号手机号码 */
    private String customerAccountPhone;

    private String customerAccountHashPhone;

    private String remark;

    /** 第三方客户编码 */
    private String thirdCustomerCode;

    /** 平台档案 */
    private Long mdmPlatformId;

    private String mdmPlatformCode;

    private String mdmPlatformName;

    /** OA审批实例id */
    private String oaId;

    /**
     * List counterpart of oaId, allowing several approval instances to be matched together.
     */
    private List<String> oaIds;

    private String oaCode;

    /**
     * Approval, submission and cancellation each record a time, and submission and cancellation
     * also record the acting user's id and name.
     */
    private Date approveTime;

    private Date submitTime;

    private Long submitUserId;

    private String submitUserName;

    private Date cancelTime;

    private Long cancelUserId;

    private String cancelUserName;

    /** 是否已生成客户 */
    private String isGenerateCustomer;

    /** 关联客户 */
    private Long relatedCustomerId;

    private String relatedCustomerName;

    private String relatedCustomerCode;

    /** 批采下单方式 */
    private Integer orderMethod;

    /** 代发下单方式 */
    private Integer dfOrderMethod;

    /** 客户等级 */
    private String customerLevel;

    /** 所属公司 */
    private Long mdmCompanyId;

    private String mdmCompanyName;

    /** 交易币种 */
    private Integer tradeCurrency;

    /** 税收分类 */
    private Integer taxType;

    /** 提交OA的业务员及钉钉部门 */
    private Long mdmSalesmanId;

    private String dingDingDeptId;

    /**
     * Audit fields give creator and last updater, each as id, name and time.
     */
    private Long createUserId;

    private String createUserName;

    private Date createTime;

    private Long updateUserId;

    private String updateUserName;

    private Date updateTime;

    /**
     * Child records travel with the approval in these lists; an empty or null list simply carries
     * no rows of that kind.
     */
    private List<CustomerContactDTO> customerContactDTOList;

    private List<CustomerPaymentDTO> customerPaymentDTOList;

    private List<CustomerAddressDTO> customerAddressDTOList;

    private List<CustomerAddressSenderDTO> customerAddressSenderDTOList;

    private List<CustomerStoreDTO> customerStoreDTOList;

    private List<CustomerSalesmanDTO> customerSalesmanDTOList;
}
