/*
 * Holds one customer approval request as a mutable record: the type of application, the customer
 * profile, approval and OA tracking, who submitted or cancelled it and when, order and
 * authorisation settings, and delivery preferences. Lombok generates the getters, setters, equals,
 * hashCode and toString. Because of callSuper = false, equals and hashCode ignore the fields
 * inherited from BaseDo, and chain = false makes the setters return void. The class-level
 * @BizLogTable names "cus_log" as the log table. On the fields, @BizLogField supplies a label,
 * sometimes a named parser whose parserParams map stored codes to readable text, or an isExclude
 * flag.
 */
package com.valsalin.cus.model.entity.customer;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Date;

/**
 * 客户审批信息
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = false)
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户审批信息")
public class CusCustomerApproval extends BaseDo implements Serializable {

    /**
     * Fixed at 1L so the serialization version does not change when fields are added or removed; a
     * changed value would make previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Long userId;

    /**
     * Logged as plain text under the label "document number", with no parser.
     */
    @BizLogField(fieldDesc = "单据编号")
    private String billNo;

    /**
     * 申请方式：1:新增申请，2:修改申请
     */
    @BizLogField(fieldDesc = "申请方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'新增申请',2:'修改申请'}")
    private String applyType;

    /**
     * 客户ID
     */
    private Long customerId;

    /**
     * 客户编码
     */
    @BizLogField(fieldDesc = "客户编码")
    private String customerCode;

    /**
     * 客户类型 1个人2企业
     */
    @BizLogField(fieldDesc = "客户类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'个人',2:'企业'}")
    private Integer customerType;

    /**
     * 客户名称
     */
    @BizLogField(fieldDesc = "客户名称")
    private String customerName;

    /**
     * The department id carries isExclude, while the department name just below carries the log
     * label, so the logging annotations describe the name rather than the id.
     */
    @BizLogField(isExclude = true)
    private Long mdmDepartmentId;

    /**
     * 所属事业部
     */
    @BizLogField(fieldDesc = "所属事业部")
    private String mdmDepartmentName;

    /**
     * 省
     */
    @BizLogField(isExclude = true)
    private Long provinceId;
    /**
     * The province name carries the log label while provinceId above is flagged isExclude; the
     * same id/name split is repeated for city, platform, OA, submitter, canceller and related
     * customer.
     */
    @BizLogField(fieldDesc = "省")
    private String province;

    /**
     * 市
     */
    @BizLogField(isExclude = true)
    private Long cityId;
    /**
     * City name paired with the excluded cityId above.
     */
    @BizLogField(fieldDesc = "市")
    private String city;

    /**
     * 办公详细地址
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "办公详细地址")
    private String address;

    @BizLogField(isExclude = true)
    private String hashAddress;

    /**
     * 审核状态：1未审核，2审核中，3审核驳回，4已审核
     */
    @BizLogField(fieldDesc = "审核状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未审核',2:'审核中',3:'审核驳回',4:'已审核'}")
    private String approvalStatus;

    /**
     * 客户分类：A1=B2B，A2=B2B2C，A3=B2B+B2B2C，A4=B2C，A5=TP，A6=内购
     */
    @BizLogField(fieldDesc = "客户分类", logValueParser = "SelectorLogValueParser", parserParams = "{'A1':'B2B','A2':'B2B2C','A3':'B2B+B2B2C','A4':'B2C','A5':'TP','A6':'内购'}")
    private String customerCategory;

    /**
     * Codes stored as strings: "1" means cash settlement and "2" means monthly settlement, per the
     * parser map.
     */
    @BizLogField(fieldDesc = "默认结算方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'现结',2:'月结'}")
    private String settleType;

    /**
     * A yes/no flag in which "1" means yes and "0" means no; the same 1/0 convention is used by
     * isHasStore below.
     */
    @BizLogField(fieldDesc = "是否为无痕发货", logValueParser = "SelectorLogValueParser", parserParams = "{1:'是',0:'否'}")
    private String isTracelessDelivery;

    /**
     * Three codes: 1 uses the customer code, 2 uses the customer code plus the customer name, and
     * 3 takes no value.
     */
    @BizLogField(fieldDesc = "开票备注规则", logValueParser = "SelectorLogValueParser", parserParams = "{1:'客户编码',2:'客户编码+客户名称',3:'不取值'}")
    private String invoiceRemarkRule;

    /**
     * Yes/no flag for whether the customer has a store: 1 yes, 0 no.
     */
    @BizLogField(fieldDesc = "是否有店铺", logValueParser = "SelectorLogValueParser", parserParams = "{1:'是',0:'否'}")
    private String isHasStore;

    /**
     * Default title for personal invoices: 1 uses the customer name, 2 uses the payer.
     */
    @BizLogField(fieldDesc = "个人发票抬头默认规则", logValueParser = "SelectorLogValueParser", parserParams = "{1:'客户名称',2:'付款人'}")
    private String invoiceTitleDefaultRule;

    /**
     * The suppression key is not a javac warning name, and javac ignores unknown keys, so it only
     * affects tools that read it. Role codes: 1 supplying customer, 2 retail store, 3 internal
     * purchase, 4 other.
     */
    @SuppressWarnings({"common_jdbc_type_error"})
    @BizLogField(fieldDesc = "客户角色", logValueParser = "SelectorLogValueParser", parserParams = "{1:'供货型客户',2:'零售店铺',3:'内购',4:'其他'}")
    private String customerRole;

    /**
     * Source codes: 1 customer registration, 2 added in the back office.
     */
    @SuppressWarnings({"common_jdbc_type_error"})
    @BizLogField(fieldDesc = "客户来源", logValueParser = "SelectorLogValueParser", parserParams = "{1:'客户注册',2:'后台新增'}")
    private String customerSource;

    /**
     * Platform codes: 1 PC, 2 mini program, 3 admin back office.
     */
    @SuppressWarnings({"common_jdbc_type_error"})
    @BizLogField(fieldDesc = "客户来源平台", logValueParser = "SelectorLogValueParser", parserParams = "{1:'PC端',2:'小程序端',3:'管理后台'}")
    private String customerSourcePlatform;

    /**
     * Codes describe where the application came from: 1 customer application, 2 back-office
     * application.
     */
    @SuppressWarnings({"common_jdbc_type_error"})
    @BizLogField(fieldDesc = "客户来源", logValueParser = "SelectorLogValueParser", parserParams = "{1:'客户申请',2:'后台申请'}")
    private String applySource;

    /**
     * Uses the same three platform codes as customerSourcePlatform, but applies them to the
     * application rather than to the customer.
     */
    @SuppressWarnings({"common_jdbc_type_error"})
    @BizLogField(fieldDesc = "客户来源平台", logValueParser = "SelectorLogValueParser", parserParams = "{1:'PC端',2:'小程序端',3:'管理后台'}")
    private String applySourcePlatform;

    /**
     * 采购模式 1:批量采购，2:一件代发，3:批量采购+一件代发
     */
    @BizLogField(fieldDesc = "采购模式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'批量采购',2:'一件代发',3:'批量采购+一件代发'}")
    private String purchaseMode;

    /**
     * 客户账号
     */
    @BizLogField(fieldDesc = "客户账号")
    private String customerAccountName;

    /**
     * 客户账号手机号码
     */
    @EnDecryptField
    @BizLogField(fieldDesc = "客户账号绑定手机号")
    private String customerAccountPhone;

    /**
     * Companion to the encrypted customerAccountPhone above and flagged isExclude, following the
     * same pattern as hashAddress.
     */
    @BizLogField(isExclude = true)
    private String customerAccountHashPhone;

    /**
     * Free-text remark, logged verbatim under the label "remark".
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * 第三方客户编码
     */
    @BizLogField(fieldDesc = "第三方客户编码")
    private String thirdCustomerCode;

    /**
     * 平台档案ID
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
     * The OA id carries isExclude; only oaCode below carries the "OA approval number" label.
     */
    @BizLogField(isExclude = true)
    private String oaId;

    /**
     * Labelled as the OA approval number for the log.
     */
    @BizLogField(fieldDesc = "OA审批编号")
    private String oaCode;

    /**
     * 审核时间
     */
    @BizLogField(fieldDesc = "审核时间", logValueParser = "DateTimeLogValueParser")
    private Date approveTime;

    /**
     * 提交时间
     */
    @BizLogField(fieldDesc = "提交时间", logValueParser = "DateTimeLogValueParser")
    private Date submitTime;

    /**
     * Submitter id flagged isExclude; the submitter's name below is the field that carries the log
     * label.
     */
    @BizLogField(isExclude = true)
    private Long submitUserId;

    /**
     * Submitter name logged as plain text, alongside submitTime.
     */
    @BizLogField(fieldDesc = "提交人姓名")
    private String submitUserName;

    /**
     * Uses DateTimeLogValueParser, like approveTime and submitTime.
     */
    @BizLogField(fieldDesc = "撤销时间", logValueParser = "DateTimeLogValueParser")
    private Date cancelTime;

    /**
     * Canceller id flagged isExclude; cancelUserName below carries the label.
     */
    @BizLogField(isExclude = true)
    private Long cancelUserId;

    /**
     * Canceller name logged as plain text, alongside cancelTime.
     */
    @BizLogField(fieldDesc = "撤销人姓名")
    private String cancelUserName;

    /**
     * Flag for whether customer data has been generated, with 0 meaning no and 1 meaning yes.
     */
    @BizLogField(fieldDesc = "是否生成客户资料", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isGenerateCustomer;

    /**
     * Related customer id flagged isExclude; the name and code below are the labelled fields.
     */
    @BizLogField(isExclude = true)
    private Long relatedCustomerId;

    /**
     * Related customer name, logged as plain text.
     */
    @BizLogField(fieldDesc = "关联客户名称")
    private String relatedCustomerName;

    /**
     * Related customer code, logged as plain text.
     */
    @BizLogField(fieldDesc = "关联客户编码")
    private String relatedCustomerCode;

    /**
     * 批采下单方式，1=仅限商城下单，2=商城和管理端都可下单，3=仅限管理端下单
     */
    @BizLogField(fieldDesc = "批采下单方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'仅限商城下单',2:'商城和管理端都可下单',3:'仅限管理端下单'}")
    private Integer orderMethod;

    /**
     * 代发下单方式 -- 1仅限商城下单, 2商城和管理端都可下单, 3仅限管理端下单
     */
    @BizLogField(fieldDesc = "代发下单方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'仅限商城下单',2:'商城和管理端都可下单',3:'仅限管理端下单'}")
    private Integer dfOrderMethod;

    /**
     * 下单配置类型： 1品牌，2商品
     */
    @BizLogField(fieldDesc = "下单配置类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'品牌',2:'商品'}")
    private Integer orderConfigurationType;

    /**
     * 品牌/商品下单范围： 1全部，2指定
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
     * 授权信息类型： 1品牌，2商品
     */
    @BizLogField(fieldDesc = "授权信息类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'品牌',2:'商品'}")
    private Integer authorizationInfoType;

    /**
     * 授权信息品牌/商品范围：  1全部，2指定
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
     * 批采最小下单控制： 1不限，2按订单金额，3按订单数量，4按订单金额和订单数量
     */
    @BizLogField(fieldDesc = "批采最小下单控制", logValueParser = "SelectorLogValueParser", parserParams = "{1:'不限',2:'按订单金额',3:'按订单数量',4:'按订单金额和订单数量'}")
    private Integer pcMinOrderControl;

    private Integer pcMinOrderQty;

    /**
     * 客户等级
     */
    @BizLogField(fieldDesc = "客户等级")
    private String customerLevel;

    /**
     * 所属公司
     */
    private Long mdmCompanyId;
    /**
     * The company name carries the log label, while mdmCompanyId above has no annotation at all
     * rather than an isExclude flag.
     */
    @BizLogField(fieldDesc = "所属公司")
    private String mdmCompanyName;

    /**
     * 交易币种
     */
    @BizLogField(fieldDesc = "交易币种")
    private Integer tradeCurrency;

    /**
     * 税收分类
     */
    @BizLogField(fieldDesc = "税收分类")
    private Integer taxType;

    /**
     * 签约品牌信息
     */
    @BizLogField(fieldDesc = "签约品牌信息")
    private String signBrandInfo;

    /**
     * 客户主体
     */
    private Long customerSubjectId;
    /**
     * The subject code carries the log label, while customerSubjectId above has no annotation at
     * all.
     */
    @BizLogField(fieldDesc = "客户主体编码")
    private String customerSubjectCode;

    /**
     * 是否指定发货仓
     */
    @BizLogField(fieldDesc = "是否指定发货仓", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isAppointDeliveryWarehouse;

    /**
     * 是否指定发货方式
     */
    @BizLogField(fieldDesc = "是否指定发货方式", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isAppointDeliveryMethod;

    /**
     * 发货方式 1自提，2物流
     */
    @BizLogField(fieldDesc = "发货方式", logValueParser = "SelectorLogValueParser", parserParams = "{1:'自提',2:'物流'}")
    private String deliveryMethod;

    /**
     * 是否指定发货效期
     */
    @BizLogField(fieldDesc = "是否指定发货效期", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isAppointDeliveryExpiryDate;

    /**
     * 发货效期
     */
    @BizLogField(fieldDesc = "发货效期")
    private String deliveryExpiryDate;

    /**
     * 是否指定逻辑仓
     */
    @BizLogField(fieldDesc = "是否指定逻辑仓", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private String isAppointDeliveryStore;
}
