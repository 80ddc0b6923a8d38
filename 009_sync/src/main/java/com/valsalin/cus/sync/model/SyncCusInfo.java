package com.valsalin.cus.sync.model;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 客户同步 主要信息
 */
@Data
@SuppressWarnings("ALL")
public class SyncCusInfo {
    /**
     * 客户编码
     */
    private String customerCode;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 客户类型 1 线上 2 线下
     */
    private Integer customerType;
    /**
     * 客户性质 :0-其他 1-盟友 2-盟主 3-普通 4-团长 5-直营 6-临时 7-团队 8-联采 9-个人
     */
    private String customerKind;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 部门ID
     */
    private Long mdmDepartmentId;
    /**
     * 部门名称
     */
    private String mdmDepartmentName;
    /**
     * 部门三方编码
     */
    private String mdmDepartmentThirdCode;
    /**
     * 省
     */
    private Long provinceId;
    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private Long cityId;
    /**
     * 市
     */
    private String city;
    /**
     * 地址
     */
    private String address;
    /**
     * 交货地址哈希
     */
    private String hashAddress;
    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 身份证号
     */
    private String idCardNo;
    /**
     * 身份证有效期
     */
    private Date idCardValidTime;
    /**
     * 身份证是否长期
     */
    private String isIdCardLongTerm;
    /**
     * 法人姓名
     */
    private String legalPersonName;
    /**
     * 法人身份证
     */
    private String legalPersonIdCardNo;
    /**
     * 身份证正面图
     */
    private String idCardFrontUrl;
    /**
     * 身份证反面图
     */
    private String idCardBackUrl;
    /**
     * 营业执照图
     */
    private String businessLicenseUrl;
    /**
     * 实名认证状态 （0根据业务判断,1未认证，2认证中，3已认证，4认证失败，5运营后台,6i,7后台实名认证，8迁移数据）
     */
    private Integer authenticationStatus;
    /**
     * 启停用状态 1：启用2：停用
     */
    private Integer enableStatus;
    /**
     * 认证阶段 1已开户，2已认证
     */
    private Integer certificationStage;
    /**
     * 0-未填  1-待审核  2-审核成功  3-审核失败  4-冻结  5-逻辑删除
     */
    private Integer operationAppStatus;
    /**
     * 客户分类 1:增量客户 2：存量客户 3：渠道客户 4：战略客户 5：极速版客户 6:复材客户
     */
    private String customerCategory;
    /**
     * 统一社会信用代码
     */
    private String unifiedSocialCreditCode;
    /**
     * 结算方式 (PREPAID预付款, TOPAYAFTERRECE出货前收款, POSTPAID 后付款)
     */
    private String settleType;
    /**
     * 默认发货备注
     */
    private String defaultDeliverRemark;
    /**
     * 是否无痕发货
     */
    private String isTracelessDelivery;
    /**
     * 发票备注规则
     */
    private String invoiceRemarkRule;
    /**
     * 第三方客户编码（冗余）
     */
    private String thirdCustomerCode;
    /**
     * 客户对应平台id(对应customer_platform)
     */
    private Long mdmPlatformId;
    /**
     * 对应平台code
     */
    private String mdmPlatformCode;
    /**
     * 平台名称
     */
    private String mdmPlatformName;
    /**
     * 是否有销售店铺(是否有销售店铺 1是 0否)
     */
    private String isHasStore;
    /**
     * 是否代发货
     */
    private String isDropShipping;
    /**
     * 发票抬头默认规则 开最新抬头，开最新抬头按发票额度补差，开老抬头，可以换抬头
     */
    private String invoiceTitleDefaultRule;
    /**
     * 客户等级 0：A 1：B 2：C 3：XC
     */
    private String customerLevel;
    /**
     * 客户角色
     */
    private String customerRole;

    /**
     * 客户来源(A_LIBA 阿里巴巴, CODE2 代码二维码, DESKTOP 桌面二维码, CALL 来电, SHARER 扫描分享二维码, BWITH b, RX)
     */
    private String customerSource;

    /**
     * 客户来源平台(CODE2 代码二维码, DESKTOP 桌面二维码, SHARER 扫描分享二维码)
     */
    private String customerSourcePlatform;
    /**
     * 采购方式 1:常规采购 2:集中采购 3:差异化采购
     */
    private String purchaseMode;

    /**
     * 业务员（最后操作人）
     */
    private Long userId;
    /**
     * 客户账号名称
     */
    private String customerAccountName;
    /**
     * 备注
     */
    private String remark;
    /**
     * 认证方式 (V_KU  v库, B_BANK 品牌授权 ,C_COMPONENT_DISTRIBUTORS  原厂证明, D_DISTRIBUTION_OMPANY 城市总代, E_ELECTRONIC_EVIDENCE 记录在案, F_OTHER 其他)
     */
    private String authenticationMethod;
    /**
     * 是否签署合同(是否签署合同 1是 0否)
     */
    private String isSignContract;
    /**
     * 关联主帐号ID(集团)
     */
    private Long relatedCustomerId;

    /**
     * 关联主帐号名称(集团)
     */
    private String relatedCustomerName;
    /**
     * 关联主帐号编码(集团)
     */
    private String relatedCustomerCode;
    /**
     * 下单方式（线上购、门户购）
     */
    private String orderMethod;
    /**
     * 默认下单方式 建采模式、查版模式、订货模式、分销商订货模式     Orientation_model (定向版本)
     */
    private Integer dfOrderMethod;
    /**
     * 审批状态（10草稿 1审批中 2审批成功 3审批失败 4已撤销）
     */
    private String approvalStatus;
    /**
     * 审批编号
     */
    private String oaCode;

    /**
     * 审批流ID
     */
    private String oaId;

    /**
     * 审批时间
     */
    private Date approveTime;

    /**
     * 提交申请时间
     */
    private Date submitTime;

    /**
     * 提交申请人id
     */
    private Long submitUserId;

    /**
     * 提交申请人姓名
     */
    private String submitUserName;
    /**
     * 业务线上购配置类型 1.建采  2.查版
     */
    private Integer orderConfigurationType;

    /**
     * 是否支持分销下单 1.否 2.是
     */
    private Integer orderConfigurationScope;
    /**
     * 客户-业务线上购配置-查版信息-可编辑日期-开始
     */
    private Date orderConfigStartTime;
    /**
     * 客户-业务线上购配置-查版信息-可编辑日期-结束
     */
    private Date orderConfigEndTime;
    /**
     * 授权信息类型 1.品牌授权 2.原厂：既有美国又有欧洲
     */
    private Integer authorizationInfoType;
    /**
     * 是否跨团队发货 1.否 2.是
     */
    private Integer authorizationInfoScope;
    /**
     * 授权信息-开始
     */
    private Date authorizationInfoStartTime;
    /**
     * 授权信息-结束
     */
    private Date authorizationInfoEndTime;
    /**
     * PC管价-最小起订量控制
     */
    private Integer pcMinOrderControl;

    /**
     * PC管价-最小起订量
     */
    private Integer pcMinOrderQty;
    /**
     * MDM公司ID
     */
    private Long mdmCompanyId;
    /**
     * MDM公司Name
     */
    private String mdmCompanyName;
    /**
     * 交易币种(默认币种)
     */
    private Integer tradeCurrency;
    /**
     * 含税标识 1.含税 2 不含税
     */
    private Integer taxType;
    /**
     * 签约品牌信息
     */
    private String signBrandInfo;
    /**
     * 使用比
     */
    private String useRatio;
    /**
     * 销售组织
     */
    private String salesOrganization;
    /**
     * 分销渠道
     */
    private String distributionChannel;
    /**
     * 销售办公室
     */
    private String salesOffice;
    /**
     * 销售团队
     */
    private String salesGroup;
    /**
     * 最小起订量
     */
    private String MoqMoney;
    /**
     * 发货仓
     */
    private String deliveryWarehouse;
    /**
     * 交货截止期
     */
    private String deliveryExpiryDate;
    /**
     * 装运方式
     */
    private String shipMethod;
    /**
     * 客户扩展信息
     */
    private SyncCusExtend syncCusExtend;
    /**
     * 客户地址
     */
    private List<SyncCusAddress> cusAddressList;


}
