/*
 * Holds one customer record as a Lombok data object: identity, address, real-name certification,
 * settlement, ordering, authorization and delivery settings, on top of the shared columns
 * inherited from BaseDo. Each field's @BizLogField annotation declares how it appears in the
 * business change log: a display label in fieldDesc, isExclude to leave it out, or a value parser.
 * For SelectorLogValueParser, parserParams maps stored codes to display labels. For example, a
 * customerCategory of "A3" is shown as 'B2B+B2B2C'. @EnDecryptField marks the personal fields (ID
 * numbers, card images, phones, address) that the encryption layer handles.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.io.Serial;
import java.io.Serializable;
import java.util.Date;

@Data
@BizLogTable(
        logTableName = "cus_log",
        operateTableDesc = "客户基本信息",
        isInsertEnabled = true
)
public class CusCustomer extends BaseDo implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * 第三方客户编码
     */
    @BizLogField(isExclude = true)
    private String thirdCode;

    /**
     * 客户编码
     */
    @BizLogField(fieldDesc = "客户编码")
    private String customerCode;

    /**
     * 客户类型
     */
    @BizLogField(fieldDesc = "客户类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'个人',2:'企业'}")
    private Integer customerType;

    /**
     * 客户种类  供货型/服务型
     */
    @BizLogField(fieldDesc = "客户种类", logValueParser = "SelectorLogValueParser", parserParams = "{1:'供货型',2:'服务型'}")
    private String customerKind;

    /**
     * 客户名称
     */
    @BizLogField(fieldDesc = "客户名称")
    private String customerName;

    /**
     * 主体/企业名称
     */
    @BizLogField(fieldDesc = "企业名称")
    private String companyName;

    /**
     * 所属事业部id
     */
    @BizLogField(isExclude = true)
    private Long mdmDepartmentId;

    /**
     * 所属事业部
     */
    @BizLogField(fieldDesc = "所属事业部")
    private String mdmDepartmentName;

    /**
     * 省份id
     */
    @BizLogField(isExclude = true)
    private Long provinceId;

    /**
     * 省
     */
    @BizLogField(fieldDesc = "省")
    private String province;

    /**
     * 城市id
     */
    @BizLogField(isExclude = true)
    private Long cityId;

    /**
     * 市
     */
    @BizLogField(fieldDesc = "市")
    private String city;

    /**
     * 详细地址
     */
    @BizLogField(fieldDesc = "办公详细地址")
    @EnDecryptField
    private String address;

    /**
     * 详细地址hash值
     */
    @BizLogField(isExclude = true)
    private String hashAddress;

    /**
     * 真实姓名
     */
    @BizLogField(fieldDesc = "真实姓名")
    private String realName;

    /**
     * 身份证号码
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "身份证号码")
    private String idCardNo;

    /**
     * 身份证有效期至
     */
    @BizLogField(fieldDesc = "身份证有效期", logValueParser = "DateTimeLogValueParser", isAllowEmpty = true)
    private Date idCardValidTime;

    /**
     * 是否身份证长期有效（0：否，1：是）
     */
    @BizLogField(fieldDesc = "身份证是否长期有效", logValueParser = "SelectorLogValueParser", parserParams = "{1:'是',0:'否'}")
    private String isIdCardLongTerm;

    /**
     * 法人姓名
     */
    @BizLogField(fieldDesc = "法人姓名")
    private String legalPersonName;

    /**
     * 法人身份证号码
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "法人身份证号码")
    private String legalPersonIdCardNo;

    /**
     * 身份证正面图片地址
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "身份证正面")
    private String idCardFrontUrl;

    /**
     * 身份证反面图片地址
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "身份证背面")
    private String idCardBackUrl;

    /**
     * 营业执照图片地址
     */
    @BizLogField(fieldDesc = "营业执照")
    private String businessLicenseUrl;

    /**
     * 认证手机号码
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "认证手机号")
    private String authenticationPhone;

    /**
     * 认证手机号hash值
     */
    @BizLogField(isExclude = true)
    private String authenticationHashPhone;

    /**
     * Marked isExclude like the neighbouring authenticationHashPhone. A change to
     * authenticationTominPhone therefore adds no entry of its own to the change log, even though
     * the encrypted authenticationPhone it sits beside is logged as 认证手机号. It has no javadoc or
     * fieldDesc, so any meaning must come from the code that writes it.
     */
    @BizLogField(isExclude = true)
    private String authenticationTominPhone;

    /**
     * 认证状态（枚举：1 未认证、2 已认证、3 认证已作废）
     */
    @BizLogField(fieldDesc = "认证状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未认证',2:'已认证',3:'认证已作废'}")
    private Integer authenticationStatus;

    /**
     * 客户状态（枚举：1未启用、2启用、3停用）
     */
    @BizLogField(fieldDesc = "客户状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用',2:'启用',3:'停用'}")
    private Integer enableStatus;

    /**
     * 实名认证阶段（枚举：1.个人 客户认证 2、企业认证）
     */
    @BizLogField(fieldDesc = "实名认证阶段", logValueParser = "SelectorLogValueParser", parserParams = "{1:'个人',2:'企业'}")
    private Integer certificationStage;

    /**
     * 应用状态
     */
    @BizLogField(isExclude = true)
    private Integer operationAppStatus;

    /**
     * 客户分类（枚举：A1：B2B/A2：B2B2C/A3：B2B+B2B2C/A4：B2C）
     */
    @BizLogField(fieldDesc = "客户分类", logValueParser = "SelectorLogValueParser", parserParams = "{'A1':'B2B','A2':'B2B2C','A3':'B2B+B2B2C','A4':'B2C','A5':'TP','A6':'内购','A7':'客情','A8':'其他','A9':'红人'}")
    private String customerCategory;

    /**
     * 统一社会信用代码
     */
    @BizLogField(fieldDesc = "统一社会信用代码")
    private String unifiedSocialCreditCode;

    /**
     * 默认结算方式
     */
    @BizLogField(fieldDesc = "默认结算方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'现结',2:'月结'}")
    private String settleType;

    /**
     * 默认发货备注
     */
    @BizLogField(fieldDesc = "默认发货备注")
    private String defaultDeliverRemark;

    /**
     * 是否无痕发货（0：否，1：是）
     */
    @BizLogField(fieldDesc = "是否为无痕发货", logValueParser = "SelectorLogValueParser", parserParams = "{1:'是',0:'否'}")
    private String isTracelessDelivery;

    /**
     * 开票备注规则(1:客户编码，2：客户编码+客户名称，3:不取值)
     */
    @BizLogField(fieldDesc = "开票备注规则", logValueParser = "SelectorLogValueParser", parserParams = "{1:'客户编码',2:'客户编码+客户名称',3:'不取值'}")
    private String invoiceRemarkRule;

    /**
     * 第三方客户编码
     */
    @BizLogField(fieldDesc = "第三方客户编码")
    private String thirdCustomerCode;

    /**
     * 平台档案id
     */
    @BizLogField(isExclude = true)
    private Long mdmPlatformId;

    /**
     * 平台档案编码
     */
    @BizLogField(fieldDesc = "平台档案编码")
    private String mdmPlatformCode;

    /**
     * 平台档案名称
     */
    @BizLogField(fieldDesc = "平台档案名称")
    private String mdmPlatformName;

    /**
     * 是否有店铺（0：否，1：是）
     */
    @BizLogField(fieldDesc = "是否有店铺", logValueParser = "SelectorLogValueParser", parserParams = "{1:'是',0:'否'}")
    private String isHasStore;

    /**
     * 是否一件代发（0：否，1：是）
     */
    @BizLogField(fieldDesc = "是否一件代发", logValueParser = "SelectorLogValueParser", parserParams = "{1:'是',0:'否'}")
    private String isDropShipping;

    /**
     * 企业二维码/采购商二维码
     */
    @BizLogField(isExclude = true)
    private String qrcode;

    /**
     * 代发二维码
     */
    @BizLogField(isExclude = true)
    private String dfQrcode;

    /**
     * 个人发票抬头默认规则
     */
    @BizLogField(fieldDesc = "个人发票抬头默认规则", logValueParser = "SelectorLogValueParser", parserParams = "{1:'客户名称',2:'付款人'}")
    private String invoiceTitleDefaultRule;

    /**
     * 客户等级(1：1级，2：2级，3：3级,4:4级，5:5级)
     */
    @BizLogField(fieldDesc = "客户等级", logValueParser = "SelectorLogValueParser", parserParams = "{1:'1级',2:'2级',3:'3级',4:'4级',5:'5级'}")
    private String customerLevel;

    /**
     * 客户类角色(1：供货型客户，2：零售店铺，3：内购，4：其他)
     */
    @BizLogField(fieldDesc = "客户角色", logValueParser = "SelectorLogValueParser", parserParams = "{1:'供货型客户',2:'零售店铺',3:'内购',4:'其他'}")
    private String customerRole;

    /**
     * 客户来源 （1:客户注册，2：后台新增）
     */
    @BizLogField(fieldDesc = "客户来源", logValueParser = "SelectorLogValueParser", parserParams = "{1:'客户注册',2:'后台新增'}")
    private String customerSource;

    /**
     * 客户来源平台
     */
    @BizLogField(fieldDesc = "客户来源平台", logValueParser = "SelectorLogValueParser", parserParams = "{1:'PC端',2:'小程序端',3:'管理后台'}")
    private String customerSourcePlatform;

    /**
     * 采购模式（1:批量采购，2：一件代发，3：批量采购+一件代发）
     */
    @BizLogField(fieldDesc = "采购模式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'批量采购',2:'一件代发',3:'批量采购+一件代发'}")
    private String purchaseMode;

    /**
     * The linked user identifier is kept out of the change log. Only the readable account fields
     * below, customerAccountName and the encrypted customerAccountPhone, show account changes to
     * someone reading cus_log.
     */
    @BizLogField(isExclude = true)
    private Long userId;

    /**
     * 客户账号
     */
    @BizLogField(fieldDesc = "客户账号")
    private String customerAccountName;

    /**
     * 客户账号绑定手机号
     */
    @BizLogField(fieldDesc = "客户账号绑定手机号")
    @EnDecryptField
    private String customerAccountPhone;

    /**
     * 客户账号绑定手机号hash值
     */
    private String customerAccountHashPhone;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * Excluded from logging, unlike authenticationStatus above. That field is logged through
     * SelectorLogValueParser with codes 1 to 3, so a reader of cus_log sees status transitions but
     * not which method produced them. If this field should ever appear in the log, it needs a
     * fieldDesc, and a parser if it stores codes.
     */
    @BizLogField(isExclude = true)
    private String authenticationMethod;

    /**
     * 是否签署合同（0：否，1：是）
     */
    @BizLogField(fieldDesc = "是否签署合同", logValueParser = "SelectorLogValueParser", parserParams = "{1:'是',0:'否'}")
    private String isSignContract;

    /**
     * 关联客户
     */
    @BizLogField(isExclude = true)
    private Long relatedCustomerId;

    /**
     * 关联客户名称
     */
    @BizLogField(fieldDesc = "关联客户名称")
    private String relatedCustomerName;

    /**
     * 关联客户编码
     */
    @BizLogField(fieldDesc = "关联客户编码")
    private String relatedCustomerCode;

    /**
     * 批采下单方式：1.仅限商城下单 2.商城和管理端都可下单 3.仅限管理端下单
     */
    @BizLogField(fieldDesc = "批采下单方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'仅限商城下单',2:'商城和管理端都可下单',3:'仅限管理端下单'}")
    private Integer orderMethod;

    /**
     * 代发下单方式：1.仅限商城下单 2.商城和管理端都可下单 3.仅限管理端下单
     */
    @BizLogField(fieldDesc = "代发下单方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'仅限商城下单',2:'商城和管理端都可下单',3:'仅限管理端下单'}")
    private Integer dfOrderMethod;

    /**
     * 客户审核状态（1未审核，2审核中，3审核驳回，4已审核）
     */
    @BizLogField(fieldDesc = "客户审核状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未审核',2:'审核中',3:'审核驳回',4:'已审核'}")
    private String approvalStatus;

    /**
     * This field and the five below it belong to the approval flow whose visible outcome is
     * approvalStatus. That field is logged with codes 1 to 4 (未审核, 审核中, 审核驳回, 已审核). All six are
     * excluded from the change log, so submitting or approving records only the status change, not
     * these identifiers, times or submitter.
     */
    @BizLogField(isExclude = true)
    private String oaCode;

    /**
     * Kept next to oaCode as a second identifier for the same approval record, and likewise
     * excluded from logging. Both are Strings, so no numeric format is enforced here.
     */
    @BizLogField(isExclude = true)
    private String oaId;

    /**
     * Approval time, excluded from logging. It is a java.util.Date with no DateTimeLogValueParser.
     * Compare idCardValidTime, which uses that parser and isAllowEmpty so that clearing it is
     * still logged.
     */
    @BizLogField(isExclude = true)
    private Date approveTime;

    /**
     * Submission time for approval, excluded from logging. Together with approveTime it brackets
     * the approval. This class enforces no ordering between the two, so any check that approval
     * follows submission must live in the calling code.
     */
    @BizLogField(isExclude = true)
    private Date submitTime;

    /**
     * Numeric id of the submitting user, excluded from logging. It is stored beside submitUserName
     * so the name can be shown without a lookup, and the two must be set together to stay
     * consistent.
     */
    @BizLogField(isExclude = true)
    private Long submitUserId;

    /**
     * Display name of the submitting user, paired with submitUserId and excluded from the change
     * log like every other submission and approval field in this group.
     */
    @BizLogField(isExclude = true)
    private String submitUserName;

    /**
     * 下单配置类型(1:品牌,2:商品)
     */
    @BizLogField(fieldDesc = "下单配置类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'品牌',2:'商品'}")
    private Integer orderConfigurationType;

    /**
     * 品牌/商品下单范围（1:全部 2:指定 ）
     */
    @BizLogField(fieldDesc = "品牌/商品下单范围", logValueParser = "SelectorLogValueParser", parserParams = "{1:'全部',2:'指定'}")
    private Integer orderConfigurationScope;

    /**
     * 下单配置-允许下单时间-开始时间
     */
    @BizLogField(fieldDesc = "下单配置-允许下单时间-开始时间")
    private Date orderConfigStartTime;
    /**
     * 下单配置-允许下单时间-结束时间
     */
    @BizLogField(fieldDesc = "下单配置-允许下单时间-结束时间")
    private Date orderConfigEndTime;

    /**
     * 授权信息类型
     */
    @BizLogField(fieldDesc = "授权信息类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'品牌',2:'商品'}")
    private Integer authorizationInfoType;

    /**
     * 授权信息品牌/商品范围（1:全部 2指定）
     */
    @BizLogField(fieldDesc = "授权信息品牌/商品范围", logValueParser = "SelectorLogValueParser", parserParams = "{1:'全部',2:'指定'}")
    private Integer authorizationInfoScope;

    /**
     * 授权信息-开始时间
     */
    @BizLogField(fieldDesc = "授权信息-开始时间")
    private Date authorizationInfoStartTime;
    /**
     * 授权信息-结束时间
     */
    @BizLogField(fieldDesc = "授权信息-结束时间")
    private Date authorizationInfoEndTime;


    /**
     * 批采最小下单控制 1不限 2按订单金额 3按订单数量 4按订单金额和订单数量
     */
    @BizLogField(fieldDesc = "批采最小下单控制", logValueParser = "SelectorLogValueParser", parserParams = "{1:'不限',2:'按订单金额',3:'按订单数量',4:'按订单金额和订单数量'}")
    private Integer pcMinOrderControl;

    /**
     * 批采最小订单数量
     */
    private Integer pcMinOrderQty;

    /**
     * 所属公司标识
     */
    @BizLogField(isExclude = true)
    private Long mdmCompanyId;
    /**
     * 所属公司名称
     */
    @BizLogField(fieldDesc = "所属公司")
    private String mdmCompanyName;

    /**
     * 交易币种
     * （0免税，1一般纳税，2小规模纳税/跨境小包，3无流转税，4零税）
     */
    @BizLogField(fieldDesc = "交易币种",logValueParser = "SelectorLogValueParser", parserParams = "{0:'免税',1:'一般纳税人',2:'小规模纳税人/跨境小包',3:'无流转税',4:'零税'}")
    private Integer tradeCurrency;

    /**
     * 税收分类
     * （0免税，1一般纳税，2小规模纳税/跨境小包，3无流转税，4零税）
     */
    @BizLogField(fieldDesc = "税收分类",logValueParser = "SelectorLogValueParser", parserParams =  "{0:'免税',1:'一般纳税人',2:'小规模纳税人/跨境小包',3:'无流转税',4:'零税'}" )
    private Integer taxType;

    /**
     * 签约品牌信息
     */
    @BizLogField(fieldDesc = "签约品牌信息")
    private String signBrandInfo;

    /**
     * 是否指定发货仓  0否  1是
     */
    @BizLogField(fieldDesc = "是否指定发货仓",logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isAppointDeliveryWarehouse;

    /**
     * 是否指定发货方式 0否  1是
     */
    @BizLogField(fieldDesc = "是否指定发货方式",logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isAppointDeliveryMethod;

    /**
     * 发货方式 1自提  2物流
     */
    @BizLogField(fieldDesc = "发货方式",logValueParser = "SelectorLogValueParser", parserParams = "{1:'自提',2:'物流'}")
    private String deliveryMethod;

    /**
     * 是否指定发货效期  0否  1是
     */
    @BizLogField(fieldDesc = "是否指定发货效期",logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isAppointDeliveryExpiryDate;

    /**
     * 发货效期
     */
    @BizLogField(fieldDesc = "发货效期")
    private String deliveryExpiryDate;

    /**
     * 是否指定逻辑仓   0否  1是
     */
    @BizLogField(fieldDesc = "是否指定逻辑仓",logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isAppointDeliveryStore;

}
