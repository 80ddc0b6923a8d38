/*
 * Carries the filter, sort and permission criteria for a paged customer query. The permission
 * fields come from PermissionParam, and Lombok's @Data generates getters, setters, equals,
 * hashCode and toString for every field here. Many filters appear twice, as a single value and as
 * a list, and several lists have a boxed Integer partner named with an IsUnion suffix. The one
 * hand-written method, setIdsSearchBySubTable, replaces the generated setter for its field and
 * keeps a running intersection across calls, so this object holds state that grows narrower each
 * time that method is called.
 */
package com.valsalin.cus.model.dto.customer;

import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.model.dto.param.PermissionParam;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 客户档案-分页查询
 */
@Data
public class CustomerPageDTO extends PermissionParam implements Serializable {

    /**
     * The single id and the ids list are independent fields. Either or both may be null, and
     * nothing in this class reconciles them.
     */
    private Long id;
    private List<Long> ids;

    /**
     * 子表查询得到的主表ID，多次设置时取交集
     */
    private Set<Long> idsSearchBySubTable;
    /**
     * 第三方系统编码
     */
    private String thirdCode;
    /**
     * 客户类型
     */
    private String customerCode;
    /**
     * 客户类型
     */
    private List<Integer> customerType;
    /**
     * 客户类型
     */
    private List<Integer> customerTypes;
    /**
     * 客户种类
     */
    private String customerKind;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 部门ID
     */
    private Long mdmDepartmentId;
    /**
     * 部门ID列表
     */
    private List<Long> mdmDepartmentIds;
    /**
     * 会员组织名称
     */
    private String mdmDepartmentName;
    /**
     * 所属会员组织
     */
    private Long mdmChildDepartmentId;

    /**
     * 所属会员组织名称
     */
    private String mdmChildDepartmentName;

    /**
     * 所属省份
     */
    private Long provinceId;

    /**
     * 所属省份
     */
    private String province;

    /**
     * 关联城市
     */
    private Long cityId;
    /**
     * 关联城市
     */
    private List<Long> cityIds;

    /**
     * 关联城市
     */
    private String city;

    /**
     * 地址
     */
    private String address;
    /**
     * 地址
     */
    private List<String> addressList;
    /**
     * Companion flag for addressList. Being a boxed Integer it may be null as well as any number,
     * so it has no built-in default.
     */
    private Integer addressIsUnion;

    /**
     * 姓名
     */
    private String realName;
    /**
     * 身份证号
     */
    private String idCardNo;
    /**
     * 法人
     */
    private String legalPersonName;
    /**
     * 法人身份证号
     */
    private String legalPersonIdCardNo;
    /**
     * 身份证正面照片
     */
    private String idCardFrontUrl;
    /**
     * 身份证反面照片
     */
    private String idCardBackUrl;

    /**
     * 姓名或公司名称
     */
    private String realNameOrCompanyName;

    /**
     * 类型对象的姓名或公司名称
     */
    private List<String> realNameOrCompanyNameList;
    /**
     * Companion flag for realNameOrCompanyNameList. It follows the same nullable Integer pattern
     * as the other IsUnion fields.
     */
    private Integer realNameOrCompanyNameIsUnion;

    /**
     * 营业执照
     */
    private String businessLicenseUrl;

    /**
     * 认证手机
     */
    private String authenticationPhone;

    /**
     * 认证状态
     */
    private List<Integer> authenticationStatus;

    /**
     * 是否可用状态
     */
    private List<Integer> enableStatus;

    /**
     * 客户种类
     */
    private String customerCategory;

    /**
     * 统一社会信用代码
     */
    private String unifiedSocialCreditCode;

    /**
     * 联系人
     */
    private String contactName;
    /**
     * List form of contactName, with its flag on the next line; the phone pair below follows the
     * same layout.
     */
    private List<String> contactNameList;
    private Integer contactNameIsUnion;

    /**
     * 联系电话
     */
    private String contactPhone;
    private List<String> contactPhoneList;
    private Integer contactPhoneIsUnion;

    /**
     * 所属品牌
     */
    private String psBrandId;

    /**
     * 业务员id
     */
    private Long mdmSalesmanId;

    /**
     * List form of mdmSalesmanId. Unlike the name list below it, this one has no IsUnion partner.
     */
    private List<Long> mdmSalesmanIds;

    /**
     * 业务员
     */
    private String mdmSalesmanName;
    private List<String> mdmSalesmanNameList;
    private Integer mdmSalesmanNameIsUnion;

    /**
     * Yes/no style filters such as this one and isIdCardLongTerm are typed as String, not Boolean,
     * so they carry whatever text the caller sets.
     */
    private String isTracelessDelivery;
    private List<Long> mdmCauseDeptIdList;

    private String isIdCardLongTerm;
    /**
     * The Lombok setters store the given Date reference directly, so a caller that later mutates
     * the Date also changes this filter.
     */
    private Date idCardValidStartTime;
    private Date idCardValidEndTime;

    /**
     * 客户名称/客户编码
     */
    private String customerNameOrCode;
    /**
     * 客户名称/客户编码
     */
    private List<String> customerNameOrCodeList;
    /**
     * Companion flag for customerNameOrCodeList.
     */
    private Integer customerNameOrCodeIsUnion;

    /**
     * 收款账户名称
     */
    private String paymentAccountName;
    /**
     * 收款账号
     */
    private String paymentAccount;
    /**
     * 开票抬头
     */
    private String invoiceTitle;
    /**
     * 纳税人识别号
     */
    private String invoiceTaxpayerIdentificationNo;
    /**
     * 开户银行
     */
    private String invoiceBank;
    /**
     * 银行账户
     */
    private String invoiceBankAccount;
    /**
     * 电话号码
     */
    private String invoicePhone;
    /**
     * 详细地址
     */
    private String invoiceAddress;
    /**
     * 收件人姓名
     */
    private String invoiceReceiverName;
    /**
     * 收件人电话
     */
    private String invoiceReceiverPhone;
    /**
     * 收件人邮箱
     */
    private String invoiceEmail;
    /**
     * 收件人地址
     */
    private String invoiceReceiverAddress;
    /**
     * 收件人姓名
     */
    private String receiverName;
    /**
     * 收件人电话
     */
    private String receiverPhone;
    /**
     * 收件人地址
     */
    private String receiverAddress;

    /**
     * Boolean sort direction, so null is a third state beside true and false. The column to sort
     * by is the free-text orderByColumnName on the next line.
     */
    private Boolean isOrderByDesc;
    private String orderByColumnName;

    /**
     * Not every list in this block has an IsUnion partner. For example, customerCategoryList,
     * paymentAccountList, invoiceBankAccountList, invoicePhoneList, invoiceEmailList,
     * invoiceReceiverPhoneList and receiverPhoneList have none.
     */
    private List<String> customerCategoryList;
    private List<String> customerCodeList;
    private List<String> customerNameList;
    private List<String> paymentAccountNameList;
    private List<String> paymentAccountList;
    private List<String> invoiceTitleList;
    private List<String> invoiceTaxpayerIdentificationNoList;
    private List<String> invoiceBankList;
    private List<String> invoiceBankAccountList;
    private List<String> invoicePhoneList;
    private List<String> invoiceAddressList;
    private List<String> invoiceReceiverNameList;
    private List<String> invoiceReceiverPhoneList;
    private List<String> invoiceEmailList;
    private List<String> invoiceReceiverAddressList;
    private List<String> receiverNameList;
    private List<String> receiverPhoneList;
    private List<String> receiverAddressList;
    /**
     * Each flag pairs with the list of the same name prefix declared above.
     */
    private Integer customerCodeIsUnion;
    private Integer customerNameIsUnion;
    private Integer paymentAccountNameIsUnion;
    private Integer invoiceTitleIsUnion;
    private Integer invoiceTaxpayerIdentificationNoIsUnion;
    private Integer invoiceBankIsUnion;
    private Integer invoiceAddressIsUnion;
    private Integer invoiceReceiverNameIsUnion;
    private Integer invoiceReceiverAddressIsUnion;
    private Integer receiverNameIsUnion;
    private Integer receiverAddressIsUnion;
    /**
     * Boxed Boolean, so it may be null as well as true or false.
     */
    private Boolean isExport;

    /**
     * 第三方平台客户代码
     */
    private String thirdCustomerCode;
    /**
     * List form of thirdCustomerCode, with its flag after it.
     */
    private List<String> thirdCustomerCodeList;
    private Integer thirdCustomerCodeIsUnion;
    /**
     * 第三方平台ID
     */
    private Long mdmPlatformId;
    /**
     * List form of mdmPlatformId.
     */
    private List<Long> mdmPlatformIds;
    /**
     * 第三方平台编码
     */
    private String mdmPlatformCode;

    /**
     * 第三方平台名称
     */
    private String mdmPlatformName;


    /**
     * 是否有线下门店
     */
    private String isHasStore;

    /**
     * 是否代发客户
     */
    private String isDropShipping;

    /**
     * 开票备注规则
     */
    private List<String> invoiceRemarkRule;

    /**
     * 结算方式
     */
    private List<String> settleType;

    /**
     * 发货备注
     */
    private String defaultDeliverRemark;
    /**
     * List form of defaultDeliverRemark, with its flag after it.
     */
    private List<String> defaultDeliverRemarkList;
    private Integer defaultDeliverRemarkIsUnion;

    private List<String> customerLevel;

    private String customerRole;

    /**
     * Plural list form of the single customerRole string above.
     */
    private List<String> customerRoles;

    private List<String> customerSource;

    /**
     * 来源平台
     */
    private List<String> customerSourcePlatform;


    /**
     * 采购模式
     */
    private String purchaseMode;
    /**
     * List form of purchaseMode. It has no IsUnion partner.
     */
    private List<String> purchaseModeList;

    /**
     * 账号
     */
    private String customerAccountName;

    /**
     * 电话号码
     */
    private String customerAccountPhone;
    /**
     * A separate string from customerAccountPhone, so both may be set at once.
     */
    private String customerAccountHashPhone;

    /**
     * 开票抬头默认规则
     */
    private List<String> invoiceTitleDefaultRule;

    /**
     * 是否签订合同
     */
    private String isSignContract;

    /**
     * 是否需要展示所有种类的客户
     */
    private Boolean isNeedShowAllKindCustomer;

    /**
     * 创建人名称
     */
    private String createUserName;

    /**
     * 创建时间(起始时间)
     */
    private Date createTimeStart;

    /**
     * 创建时间(终止时间)
     */
    private Date createTimeEnd;

    /**
     * 修改人
     */
    private String updateUserName;

    /**
     * 修改时间(起始时间)
     */
    private Date updateTimeStart;

    /**
     * 修改时间(终止时间)
     */
    private Date updateTimeEnd;

    /**
     * 关联客户ID
     */
    private Long relatedCustomerId;

    /**
     * 关联客户名称
     */
    private String relatedCustomerName;
    /**
     * List forms and flags for the related-customer name, and below for its code.
     */
    private List<String> relatedCustomerNameList;
    private Integer relatedCustomerNameIsUnion;

    /**
     * 关联客户编码
     */
    private String relatedCustomerCode;
    private List<String> relatedCustomerCodeList;
    private Integer relatedCustomerCodeIsUnion;
    /**
     * Single id held apart from id and ids.
     */
    private Long excludeCustomerId;

    /**
     * 下单方式
     */
    private List<Integer> orderMethods;

    /**
     * 代发 下单方式
     */
    private List<Integer> dfOrderMethods;

    /**
     * 客户标签
     */
    private List<Long> customerTagIds;

    /**
     * 货币
     */
    private List<Long> tradeCurrencyList;

    /**
     * 税率
     */
    private List<Long> taxTypeList;

    /**
     * 签约品牌
     */
    private List<Long> signBrandIdList;

    /**
     * Intersects rather than overwrites. For example, calling it with [1,2,3] and then [2,3,4]
     * leaves {2,3}, and a later call with [5] leaves the set empty. An empty set stays empty from
     * then on, because retainAll can only remove elements. Duplicates in an argument collapse in
     * the set. Lombok does not generate a setter for this field because this method has the same
     * name, so the parameter type is List while the getter still returns Set.
     */
    public void setIdsSearchBySubTable(List<Long> idsSearchBySubTable) {
        if (ObjectUtil.isNull(this.idsSearchBySubTable)) {
            // The first call copies the list into a new HashSet, so later changes to the caller's
            // list do not affect this field. Passing null here throws a NullPointerException from
            // the HashSet constructor.
            this.idsSearchBySubTable = new HashSet<>(idsSearchBySubTable);
        } else {
            // Later calls keep only the ids present in both collections, narrowing the stored set
            // in place. An empty list clears it.
            this.idsSearchBySubTable.retainAll(idsSearchBySubTable);
        }
    }
}
