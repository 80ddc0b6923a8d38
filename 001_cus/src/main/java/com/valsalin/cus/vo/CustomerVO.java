/*
 * Carries one customer's full profile: identity and verification, status codes, ordering and
 * delivery settings, salesman and department links, signed brands, tags and pending modification
 * bills. It is a Lombok @Data bean with no methods of its own, so each field gets a getter and
 * setter and takes part in equals, hashCode and toString, which walk every list held here. Two
 * fields carry the framework's @EnDecryptField marker, which is handled outside this class. Many
 * flags are String codes such as "0" and "1" while others are Integer, so each must be compared in
 * its own type.
 */
package com.valsalin.cus.vo;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoDetailsDTO;
import com.valsalin.cus.vo.tag.CusTagVO;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 客户信息（字段同客户表 CusCustomer 与 CustomerDTO，供 BeanUtil 复制）
 */
@Data
public class CustomerVO {

    /**
     * Boxed Long, null until set.
     */
    private Long id;
    /** 第三方客户编码 */
    private String thirdCode;
    /** 客户编码 */
    private String customerCode;
    /** 客户类型 */
    private Integer customerType;
    /** 客户种类  供货型/服务型 */
    private String customerKind;
    /** 客户名称 */
    private String customerName;
    /** 主体/企业名称 */
    private String companyName;
    /** 所属事业部id */
    private Long mdmDepartmentId;
    /** 所属事业部 */
    private String mdmDepartmentName;
    /** 省份id */
    private Long provinceId;
    /** 省 */
    private String province;
    /** 城市id */
    private Long cityId;
    /** 市 */
    private String city;
    /** 详细地址 */
    @EnDecryptField
    private String address;
    /** 详细地址hash值 */
    private String hashAddress;
    /** 真实姓名 */
    private String realName;
    /** 身份证号码 */
    private String idCardNo;
    /** 身份证有效期至 */
    private Date idCardValidTime;
    /** 是否身份证长期有效（0：否，1：是） */
    private String isIdCardLongTerm;
    /** 法人姓名 */
    private String legalPersonName;
    /** 法人身份证号码 */
    private String legalPersonIdCardNo;
    /** 身份证正面图片地址 */
    private String idCardFrontUrl;
    /** 身份证反面图片地址 */
    private String idCardBackUrl;
    /** 营业执照图片地址 */
    private String businessLicenseUrl;
    /** 认证手机号码 */
    private String authenticationPhone;
    /** 认证手机号hash值 */
    private String authenticationHashPhone;
    /**
     * Third form of the authentication phone beside the plain and hash values; all three are set
     * independently, so changing the phone means updating each one.
     */
    private String authenticationTominPhone;
    /** 认证状态（枚举：1 未认证、2 已认证、3 认证已作废） */
    private Integer authenticationStatus;
    /** 客户状态（枚举：1未启用、2启用、3停用） */
    private Integer enableStatus;
    /** 实名认证阶段（枚举：1.个人 客户认证 2、企业认证） */
    private Integer certificationStage;
    /** 应用状态 */
    private Integer operationAppStatus;
    /** 客户分类（枚举：A1：B2B/A2：B2B2C/A3：B2B+B2B2C/A4：B2C） */
    private String customerCategory;
    /** 统一社会信用代码 */
    private String unifiedSocialCreditCode;
    /** 默认结算方式 */
    private String settleType;
    /** 默认发货备注 */
    private String defaultDeliverRemark;
    /** 是否无痕发货（0：否，1：是） */
    private String isTracelessDelivery;
    /** 开票备注规则(1:客户编码，2：客户编码+客户名称，3:不取值) */
    private String invoiceRemarkRule;
    /** 第三方客户编码 */
    private String thirdCustomerCode;
    /** 平台档案id */
    private Long mdmPlatformId;
    /** 平台档案编码 */
    private String mdmPlatformCode;
    /** 平台档案名称 */
    private String mdmPlatformName;
    /** 是否有店铺（0：否，1：是） */
    private String isHasStore;
    /** 是否一件代发（0：否，1：是） */
    private String isDropShipping;
    /** 企业二维码/采购商二维码 */
    private String qrcode;
    /** 代发二维码 */
    private String dfQrcode;
    /** 个人发票抬头默认规则 */
    private String invoiceTitleDefaultRule;
    /** 客户等级(1：1级，2：2级，3：3级,4:4级，5:5级) */
    private String customerLevel;
    /** 客户类角色(1：供货型客户，2：零售店铺，3：内购，4：其他) */
    private String customerRole;
    /** 客户来源 （1:客户注册，2：后台新增） */
    private String customerSource;
    /** 客户来源平台 */
    private String customerSourcePlatform;
    /** 采购模式（1:批量采购，2：一件代发，3：批量采购+一件代发） */
    private String purchaseMode;
    /**
     * User account id, a Long separate from the customer id above.
     */
    private Long userId;
    /** 客户账号 */
    private String customerAccountName;
    /** 客户账号绑定手机号 */
    @EnDecryptField
    private String customerAccountPhone;
    /** 客户账号绑定手机号hash值 */
    private String customerAccountHashPhone;
    /** 备注 */
    private String remark;
    private String authenticationMethod;
    /** 是否签署合同（0：否，1：是） */
    private String isSignContract;
    /** 关联客户 */
    private Long relatedCustomerId;
    /** 关联客户名称 */
    private String relatedCustomerName;
    /** 关联客户编码 */
    private String relatedCustomerCode;
    /** 批采下单方式：1.仅限商城下单 2.商城和管理端都可下单 3.仅限管理端下单 */
    private Integer orderMethod;
    /** 代发下单方式：1.仅限商城下单 2.商城和管理端都可下单 3.仅限管理端下单 */
    private Integer dfOrderMethod;
    /** 客户审核状态（1未审核，2审核中，3审核驳回，4已审核） */
    private String approvalStatus;
    /**
     * OA approval link and submission trail. oaCode and oaId are Strings while submitUserId is a
     * Long, and the two times are java.util.Date, which is mutable; Lombok getters hand back the
     * same instance, so a Date changed through one holder changes for every holder of that
     * instance.
     */
    private String oaCode;
    private String oaId;
    private Date approveTime;
    private Date submitTime;
    private Long submitUserId;
    private String submitUserName;
    /** 下单配置类型(1:品牌,2:商品) */
    private Integer orderConfigurationType;
    /** 品牌/商品下单范围（1:全部 2:指定 ） */
    private Integer orderConfigurationScope;
    /** 下单配置-允许下单时间-开始时间 */
    private Date orderConfigStartTime;
    /** 下单配置-允许下单时间-结束时间 */
    private Date orderConfigEndTime;
    /** 授权信息类型 */
    private Integer authorizationInfoType;
    /** 授权信息品牌/商品范围（1:全部 2指定） */
    private Integer authorizationInfoScope;
    /** 授权信息-开始时间 */
    private Date authorizationInfoStartTime;
    /** 授权信息-结束时间 */
    private Date authorizationInfoEndTime;
    /** 批采最小下单控制 1不限 2按订单金额 3按订单数量 4按订单金额和订单数量 */
    private Integer pcMinOrderControl;
    /** 批采最小订单数量 */
    private Integer pcMinOrderQty;
    /** 所属公司标识 */
    private Long mdmCompanyId;
    /** 所属公司名称 */
    private String mdmCompanyName;
    /** 交易币种 */
    private Integer tradeCurrency;
    /** 税收分类 */
    private Integer taxType;
    /** 签约品牌信息 */
    private String signBrandInfo;
    /** 是否指定发货仓  0否  1是 */
    private String isAppointDeliveryWarehouse;
    /** 是否指定发货方式 0否  1是 */
    private String isAppointDeliveryMethod;
    /** 发货方式 1自提  2物流 */
    private String deliveryMethod;
    /** 是否指定发货效期  0否  1是 */
    private String isAppointDeliveryExpiryDate;
    /** 发货效期 */
    private String deliveryExpiryDate;
    /** 是否指定逻辑仓   0否  1是 */
    private String isAppointDeliveryStore;
    /** 客户账号绑定手机号（脱敏） */
    private String customerAccountPhoneSensitive;
    /**
     * A String flag, not a Boolean, so it must be compared with string codes.
     */
    private String isCustomerAccountPhoneBind;
    /** 是否寄售类客户 */
    private String isOnConsignment;
    /** 所属子部门 */
    private Long mdmChildDepartmentId;
    private String mdmChildDepartmentName;
    /** 事业部编码 */
    private String mdmDepartmentCode;
    /** 业务员所属子部门（逗号分隔） */
    private String mdmCauseDeptId;
    /**
     * List form of the comma-separated mdmCauseDeptId above. The two are independent fields, so
     * code that fills one must also fill the other or readers of each will disagree; for example,
     * "3,7" should go with the list [3, 7].
     */
    private List<Long> mdmCauseDeptIds;
    private String mdmCauseDeptName;
    /** 业务员（逗号分隔） */
    private String mdmSalesmanId;
    /**
     * The same pairing for salesmen: mdmSalesmanId holds the comma-joined ids and mdmSalesmanIds
     * the list, with mdmSalesmanName beside them, and nothing here keeps them in step.
     */
    private List<Long> mdmSalesmanIds;
    private String mdmSalesmanName;
    /** 默认业务员 */
    private Long defaultSalesmanId;
    /**
     * Name and department of the default salesman, kept beside defaultSalesmanId as separate
     * copies.
     */
    private String defaultSalesmanName;
    private Long defaultSalesmanDeptId;
    private String defaultSalesmanDeptName;
    /** 开票备注 */
    private String invoiceRemarkRuleConcat;
    /** 客户意向采购方式列表 */
    private List<String> purchaseModeList;
    /** 实名/企业名称 */
    private String realNameOrCompanyName;
    private String fddCustomerId;
    private Long approvalId;
    /**
     * Signed brand ids and names as two parallel lists; nothing here checks that they have the
     * same length or order.
     */
    private List<Long> signBrandIdList;
    private List<String> signBrandNameList;
    /** 认证信息 */
    private List<CusCertificationInfoDetailsDTO> cusCertificationInfoList;
    /** 审批中的修改申请（billNo、id） */
    private List<JSONObject> approvingModifyBills;
    /** 是否有代理品牌授权 */
    private Boolean isHasAuthBrand;
    /** 客户标签id（逗号分隔） */
    private String psTagId;
    /** 客户标签 */
    private List<CusTagVO> psTagList;
    /**
     * Audit fields: creator and last updater, each as an id and name with a timestamp.
     */
    private Long createUserId;
    private String createUserName;
    private Date createTime;
    private Long updateUserId;
    private String updateUserName;
    private Date updateTime;
}
