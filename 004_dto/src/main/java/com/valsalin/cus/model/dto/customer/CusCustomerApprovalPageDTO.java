/*
 * Holds the filter criteria for a paged query of customer approval records, and extends PageParam
 * so that paging settings travel in the same object. Lombok's @Data generates accessors, toString,
 * equals and hashCode. @EqualsAndHashCode(callSuper = false) makes equality ignore the inherited
 * PageParam fields, so two filters that differ only in those fields compare equal. Most criteria
 * come as a single value, a list of values, or a Start/End pair of dates, and every field is null
 * until set.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.cus.model.dto.param.PageParam;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * 客户审批信息(CusCustomerApproval)
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户审批信息")
@EqualsAndHashCode(callSuper = false)
public class CusCustomerApprovalPageDTO extends PageParam {

    /**
     * Fixed serialization version, so the id stays the same when fields are added or removed
     * instead of being computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Key of a single record; ids beside it carries several keys at once.
     */
    private Long id;

    private List<Long> ids;

    /**
     * 申请类型--新增:ADDAPPLY,编辑:EDITAPPLY,商品店铺编辑：GOODSSHOPEDITAPPLY,支付编辑：PAYMENTEDITAPPLY
     */
    private String applyType;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * List form of billNo, with billNoIsUnion kept next to it as an Integer. The same value, list
     * and IsUnion trio repeats for customer code, customer name, address, third customer code and
     * related customer name and code.
     */
    private List<String> billNoList;

    private Integer billNoIsUnion;
    /**
     * 客户编号
     */
    private String customerCode;

    private List<String> customerCodeList;

    private Integer customerCodeIsUnion;
    /**
     * 客户类型：0,大客户，1,零售
     */
    private Integer customerType;

    /**
     * List counterpart of customerType, holding the same Integer codes (0 or 1 per the note
     * above).
     */
    private List<Integer> customerTypes;
    /**
     * 客户名称
     */
    private String customerName;

    private List<String> customerNameList;

    private Integer customerNameIsUnion;
    /**
     * 所属部门
     */
    private Long mdmDepartmentId;

    /**
     * List counterpart of mdmDepartmentId, with no IsUnion flag, unlike the string code fields.
     * cityIds, customerCategoryList, purchaseModeList and mdmPlatformIds follow the same plain
     * list pattern.
     */
    private List<Long> mdmDepartmentIdList;
    /**
     * 所属部门名称
     */
    private String mdmDepartmentName;

    /**
     * 省份id
     */
    private Long provinceId;

    /**
     * 省份
     */
    private String province;

    /**
     * 城市id
     */
    private Long cityId;

    private List<Long> cityIds;

    /**
     * 城市
     */
    private String city;

    /**
     * 联系地址
     */
    private String address;

    /**
     * 联系地址列表
     */
    private List<String> addressList;

    private Integer addressIsUnion;

    /**
     * 联系地址散列
     */
    private String hashAddress;

    /**
     * CUSAPPR: cus_customer_approval_status : 审批中(ASPROVAL), 通过(PASS), 驳回(REJECT), 取消(CANCEL),
     */
    private List<String> approvalStatus;

    /**
     * 客户分级 A,B,C,D
     */
    private String customerCategory;

    private List<String> customerCategoryList;

    /**
     * MDMSETT: mdm_settle_type : 货到付款(CASHONDELIVERY), 全款(FULLPAYMENT), 款到发货(SENDGOODSWHENPAYMENT),
     */
    private List<String> settleType;

    /**
     * MDM_COMMON_YN_2 : 是否无痕迹发货
     */
    private List<String> isTracelessDelivery;

    /**
     * CUSIRR: cus_invoice_remark_rule : 客户维度 订单维度
     */
    private List<String> invoiceRemarkRule;

    /**
     * MDM_COMMON_YN_1
     */
    private List<String> isHasStore;

    /**
     * CUSITD: cus_invoice_title_default_rule : 寄件人 收件人 买家 店铺
     */
    private List<String> invoiceTitleDefaultRule;

    /**
     * CUSSROLE: cus_role_category: 客户角色
     */
    private List<String> customerRole;

    /**
     * CUSSSRC: cus_source_channel:客户来源
     */
    private List<String> customerSource;

    /**
     * CUSSPL: cus_source_platform_category:客户来源平台
     */
    private List<String> customerSourcePlatform;

    /**
     * 申请来源
     */
    private List<String> applySource;

    /**
     * 申请来源平台
     */
    private List<String> applySourcePlatform;

    /**
     * CUSPCH: cus_purchase_channel:购买渠道
     */
    private String purchaseMode;

    private List<String> purchaseModeList;

    /**
     * 应付账号
     */
    private String account;

    /**
     * 付款人手机号
     */
    private String phone;

    /**
     * 收款账号手机号散列
     */
    private String customerAccountHashPhone;

    /**
     * OA申请Id
     */
    private String oaId;

    /**
     * OA申请编号
     */
    private String oaCode;

    /**
     * 备注
     */
    private String remark;

    /**
     * 提交人(拼接)
     */
    private String submitUserName;

    /**
     * 提交时间
     */
    private Date submitTime;

    /**
     * Lower and upper bounds around submitTime. Both are nullable Date objects, so a caller may
     * set one bound, both or neither.
     */
    private Date submitTimeStart;
    private Date submitTimeEnd;

    /**
     * 审批时间
     */
    private Date approveTime;

    /**
     * Bounds around approveTime, declared End first and Start second.
     */
    private Date approveTimeEnd;

    private Date approveTimeStart;

    /**
     * 取消人(拼接)
     */
    private String cancelUserName;

    /**
     * 取消时间
     */
    private Date cancelTime;

    /**
     * Bounds around cancelTime, in the same Start and End pairing as the submit range.
     */
    private Date cancelTimeStart;

    private Date cancelTimeEnd;

    /**
     * 创建人名称(拼接)
     */
    private String createUserName;

    /**
     * Creation time is filtered only through this pair, with no single createTime field.
     * createTimeEnd's note reads 创建时间, but that field is the upper bound paired with this one.
     */
    private Date createTimeStart;

    /**
     * 创建时间
     */
    private Date createTimeEnd;

    /**
     * 修改人名称(拼接)
     */
    private String updateUserName;

    /**
     * Update time likewise has only a Start and End pair, with no single value field.
     */
    private Date updateTimeStart;

    private Date updateTimeEnd;


    private String thirdCustomerCode;

    private List<String> thirdCustomerCodeList;

    private Integer thirdCustomerCodeIsUnion;

    /**
     * 平台id
     */
    private Long mdmPlatformId;

    /**
     * Several platform ids, alongside the single mdmPlatformId above.
     */
    private List<Long> mdmPlatformIds;

    /**
     * 关联客户id
     */
    private Long relatedCustomerId;

    /**
     * 关联客户名称
     */
    private String relatedCustomerName;

    private List<String> relatedCustomerNameList;

    private Integer relatedCustomerNameIsUnion;

    /**
     * 关联客户编号
     */
    private String relatedCustomerCode;

    private List<String> relatedCustomerCodeList;

    private Integer relatedCustomerCodeIsUnion;

    /**
     * 下单方式
     */
    private List<Integer> orderMethods;
    /**
     * 分销-下单方式
     */
    private List<Integer> dfOrderMethods;


    /**
     * List-only criterion with no single-value counterpart, like approvalStatus and settleType
     * above.
     */
    private List<String> customerLevel;

    /**
     * 归属公司id
     */
    private Long mdmCompanyId;

    /**
     * 归属公司名称
     */
    private String mdmCompanyName;

    /**
     * 允许交易货币
     */
    private List<Long> tradeCurrencyList;

    /**
     * 税率选择
     */
    private List<Long> taxTypeList;

    /**
     * 可提供品牌
     */
    private List<Long> signBrandIdList;

}
