/*
 * Carries one customer record between layers: its master data, contacts, payment, invoice and
 * address lists, certification and approval state, and audit fields. Lombok's @Data generates
 * every accessor, so the class holds no logic of its own. Jakarta Bean Validation constraints take
 * effect only when a validator runs on an instance, for example through @Valid at an entry point.
 * Several values come in both a single and a list form, such as id with idList and ids,
 * mdmSalesmanId with mdmSalesmanIds, and mdmCauseDeptId with mdmCauseDeptIds. No code here keeps
 * each pair consistent.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoDetailsDTO;
import com.valsalin.framework.model.anntation.EnDecryptField;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CustomerDTO {

    /**
     * ID
     */
    private Long id;

    /**
     * ID list
     */
    private List<Long> idList;

    /**
     * ids
     */
    private List<Long> ids;

    /**
     * 不等于ID
     */
    private Long notInId;

    /**
     * 第三方编码
     */
    private String thirdCode;

    /**
     * 客户编号
     */
    @NotBlank(message = "客户编码不能为空")
    @Pattern(regexp = "^[0-9a-zA-Z]*$",message = "客户编码只允许数字和字母")
    private String customerCode;

    /**
     * 客户类型
     * 1-直营
     * 2-经销
     * 3-企业内部
     * 4-个人...
     */
    @NotNull(message = "客户类型不能为空")
    private Integer customerType;

    /**
     * 客户种类
     * 以service.cust_customer_type为准
     */
    private String customerKind;

    /**
     * 客户名称
     */
    @NotBlank(message = "客户名称不能为空")
    private String customerName;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     *  MDM 数据--所属部门（事业部）
     */
    @NotNull(message = "所属事业部不能为空")
    private Long mdmDepartmentId;

    /**
     *  MDM 数据--所属部门（事业部）名称
     */
    private String mdmDepartmentName;

    /**
     *  MDM 数据--所属团队（拓客团队）
     */
    private Long mdmChildDepartmentId;

    /**
     *  MDM 数据--所属团队（拓客团队）名称
     */
    private String mdmChildDepartmentName;

    /**
     *  办公地址所在省
     */
    @NotNull(message = "办公地址所在省不能为空")
    private Long provinceId;

    /**
     *  办公地址所在省名称
     */
    private String province;

    /**
     *  办公地址所在市
     */
    @NotNull(message = "办公地址所在市不能为空")
    private Long cityId;

    /**
     *  办公地址所在市名称
     */
    private String city;

    /**
     *  办公地址详细地址
     */
    @NotBlank(message = "办公详细地址不能为空")
    @EnDecryptField
    private String address;

    /**
     * 认证状态 0-未完成 1-已完成 2-待审核
     */
    private Integer authenticationStatus;

    /**
     * 启用状态
     */
    @NotNull(message = "客户状态不能为空")
    private Integer enableStatus;

    /**
     * 业务端启用状态：0-未启用  1-启用
     */
    private Integer operationAppStatus;

    /**
     * 客户分类
     * 是小类
     * 以service.cust_customer_category为准
     */
    @NotBlank(message = "客户分类不能为空")
    private String customerCategory;

    /**
     * 联系人
     */
    private String contactName;

    /**
     * 联系人电话
     */
    @EnDecryptField
    private String contactPhone;

    /**
     * 专营品牌ID
     */
    private String psBrandId;

    /**
     * 业务员Id
     */
    private String mdmSalesmanId;

    /**
     * 业务员编号
     */
    private List<Long> mdmSalesmanIds;

    /**
     * 业务员姓名
     */
    private String mdmSalesmanName;


    /**
     * 结算方式
     * 1-预存款
     * 2-账期款
     * 3-货到付款
     * 多个 以, 分隔
     */
    @NotBlank(message = "请选择结算方式！")
    private String settleType;

    /**
     * 发货备注
     */
    private String defaultDeliverRemark;

    /**
     * 联系人信息
     */
    @Valid
    private List<CustomerContactDTO> customerContactDTOList;

    /**
     * 支付方式信息
     */
    private List<CustomerPaymentDTO> customerPaymentDTOList;

    /**
     * 开票信息
     */
    private List<CustomerInvoiceDTO> customerInvoiceDTOList;

    /**
     * 发货地址信息
     */
    private List<CustomerAddressDTO> customerAddressDTOList;

    /**
     * 发件人信息
     */
    private List<CustomerAddressSenderDTO> customerAddressSenderDTOList;

    /**
     * 专属业务信息
     */
    private List<CustomerSalesmanDTO> customerSalesmanDTOList;

    /**
     * 渠道信息
     */
    private List<CustomerChannelDTO> customerChannelDTOList;

    /**
     * 店舗信息
     */
    private List<CustomerStoreDTO> customerStoreDTOList;

    /**
     * 法大大 customerId  新CP 只存储 编码
     */
    private String fddCustomerId;

    /**
     * 认证阶段
     */
    private Integer certificationStage;

    /**
     * 是否无痕发货
     */
    @NotBlank(message = "是否为无痕发货不能为空!")
    private String isTracelessDelivery;

    /**
     * 开票备注规则
     */
    @NotBlank(message = "开票备注规则不能为空!")
    private String invoiceRemarkRule;
    /**
     * Carries no constraint, unlike invoiceRemarkRule just above it, so it may be null even when
     * validation succeeds.
     */
    private String invoiceRemarkRuleConcat;

    /**
     * 分销商Id 123,222
     */
    private String mdmCauseDeptId;

    /**
     * 分销商ID
     */
    private List<Long> mdmCauseDeptIds;

    /**
     * 分销商名称
     */
     private String mdmCauseDeptName;

    /**
     * 默认业务员id
     */
    private Long defaultSalesmanId;

    /**
     * 默认业务员姓名
     */
    private String defaultSalesmanName;

    /**
     * 默认业务员所属组织id
     */
    private Long defaultSalesmanDeptId;

    /**
     * 默认业务员所属组织名称
     */
    private String defaultSalesmanDeptName;

    /**
     * 第三方客户编码
     */
    private String thirdCustomerCode;

    /**
     * 平台id
     */
     private Long mdmPlatformId;

    /**
     * 平台code
     */
     private String mdmPlatformCode;

    /**
     * 平台
     */
     private String mdmPlatformName;

    /**
     * 是否有店铺
     */
    @NotBlank(message = "是否有店铺不能为空!")
    private String isHasStore;

    /**
     * 是否一件代发
     */
    @NotBlank(message = "是否一件代发不能为空!")
    private String isDropShipping;

    /**
     * 发票抬头
     */
    private String invoiceTitleDefaultRule;

    /**
     * 客户等级
     * 以service.cust_customer_level为准
     */
    private String customerLevel;

    /**
     * 客户角色
     * 以service.cust_customer_role为准
     */
    private String customerRole;

    /**
     * 客户来源
     * 以service.cust_customer_source为准
     */
    private String customerSource;

    /**
     * 客户来源平台
     * 以service.cust_customer_source_platform为准
     */
    private String customerSourcePlatform;

    /**
     * 采购方式 1-单店采购 2-多店采购
     */
    private String purchaseMode;
    /**
     * Stands alongside the single purchaseMode string, and nothing here derives one from the
     * other. Neither field is validated, so either may be null or hold values outside 1 and 2.
     */
    private List<String> purchaseModeList;


    /**
     * 用户id
     */
    private Long userId;

    /**
     * 客户账户名称 经销商提报客户 需提供客户登录注册账户信息
     */
    private String customerAccountName;

    /**
     * 客户账户手机号 经销商提报客户 需提供客户登录注册账户信息
     */
    @EnDecryptField
    private String customerAccountPhone;

    /**
     * A plain String with no constraint and no EnDecryptField marker, unlike customerAccountPhone.
     */
    private String isCustomerAccountPhoneBind;

    /**
     * Carries no EnDecryptField marker, unlike customerAccountPhone, so whatever processing that
     * annotation triggers does not reach this field.
     */
    private String customerAccountPhoneSensitive;

    /**
     * 是否已签署合同
     * 0 否  1是
     */
    private String isSignContract;

    /**
     * 客户认证id
     */
    private Long certificationId;

    /**
     * 操作类型 0 草稿  1保存
     */
    private String operateType;

    /**
     * 审核备注
     */
    private String remark;

    /**
     * 审核流程id
     */
    private Long approvalId;

    private List<CusCertificationInfoDetailsDTO> cusCertificationInfoList;

    /**
     * 真实姓名、或者公司名称
     */
    private String realNameOrCompanyName;

    /**
     * 业务主体客户id
     */
    private Long relatedCustomerId;

    /**
     * 业务主体客户名称
     */
    private String relatedCustomerName;

    /**
     * 业务主体客户编码
     */
    private String relatedCustomerCode;

    /**
     * 审核状态 已完成、已作废、已驳回、审核中、待审批
     */
    private String approvalStatus;

    /**
     * oa 编码
     */
    private String oaCode;

    /**
     * oa id
     */
    private String oaId;

    /**
     * oa 审核完成时间
     */
    private Date approveTime;

    /**
     * 审核提交时间
     */
    private Date submitTime;

    /**
     * 提交审核人id
     */
    private Long submitUserId;

    /**
     * 提交审核人名称
     */
    private String submitUserName;

    /**
     * 下单方式 0电商下单 1 oa下单 2 都有
     */
    private Integer orderMethod;

    /**
     * A separate Integer from orderMethod with no constraint, and nothing in this class sets one
     * from the other.
     */
    private Integer dfOrderMethod;

    /**
     * 创建人id
     */
    private Long createUserId;

    /**
     * 创建人名称
     */
    private String createUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新人id
     */
    private Long updateUserId;

    /**
     * 更新人名称
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 是否删除 0否,1是
     */
    private Integer flag;

    /**
     * 供应商Id
     */
    private Long mdmCompanyId;

    /**
     * 供应商名称
     */
    private String mdmCompanyName;

    /**
     * 品牌配置
     */
    @Valid
    private CustomerOrderConfigureDTO orderConfigureDTO;

    /**
     * 供货需求
     */
    @Valid
    private CusCustomerAuthorizationInfoDTO authorizationInfoDTO;

    /**
     * 贸易类型 1国内 2跨境
     */
    private Integer tradeCurrency;

    /**
     * 供货需求 税率
     */
     private Integer taxType;

    /**
     * 意向品牌info
     */
    private String signBrandInfo;
    /**
     * Sits beside the signBrandInfo string with no code linking the two, so callers must fill each
     * form they rely on.
     */
    private List<Long> signBrandIdList;
    /**
     * Kept apart from signBrandIdList. Nothing enforces equal lengths or pairing by index, so a
     * list of two IDs may arrive with one name or none.
     */
    private List<String> signBrandNameList;

    /**
     * 客户附属信息
     */
    private CustomerExtendDTO customerExtendDTO;

    /**
     * 是否寄售客户   1:是, 0:不是
     */
     @NotBlank(message = "是否寄售类客户不能为空!")
     private String isOnConsignment;
}
