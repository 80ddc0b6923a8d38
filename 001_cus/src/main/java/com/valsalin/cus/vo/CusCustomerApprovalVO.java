/*
 * Holds one customer approval request as a plain data object: customer, department, region,
 * submitter, canceller and audit fields, plus nested lists of payment, store, sender-address,
 * address and contact approval records and one extension record. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString over every field. The business-log annotation names the
 * cus_log table.
 */
package com.valsalin.cus.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 客户审批信息
 * </p>
 */
@Data
@BizLogTable(logTableName = "cus_log", operateTableDesc = "客户审批信息")
public class CusCustomerApprovalVO implements Serializable {

    /**
     * Keep this fixed at 1L; changing it makes previously serialized instances fail to
     * deserialize. Java serialization also walks the nested lists and the extension object, so
     * their element types must be Serializable too.
     */
    private static final long serialVersionUID = 1L;


    private Long id;

    private String billNo;

    private String applyType;

    private String customerCode;

    private Integer customerType;

    private String customerName;

    private Long mdmDepartmentId;

    private String mdmDepartmentName;

    private Long provinceId;

    private String province;

    private Long cityId;

    private String city;

    private String address;

    private String hashAddress;

    private String approvalStatus;

    private String customerCategory;

    private String settleType;

    private String isTracelessDelivery;

    private String invoiceRemarkRule;

    private String isHasStore;

    private String invoiceTitleDefaultRule;

    private String customerRole;

    private String customerSource;

    private String customerSourcePlatform;

    private String applySource;

    private String applySourcePlatform;

    private String purchaseMode;

    /**
     * 客户意向采购方式列表
     */
    private List<String> purchaseModeList;

    private String customerAccountName;

    private String customerAccountPhone;

    private String customerAccountPhoneSensitive;

    private String remark;

    private String thirdCustomerCode;

    private Long mdmPlatformId;

    private String mdmPlatformCode;

    private String mdmPlatformName;

    private String oaId;

    private String oaCode;

    /**
     * fastjson writes and parses this field with a seconds-precision pattern, so milliseconds are
     * dropped on a JSON round trip; the other annotated Date fields behave the same way.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date approveTime;


    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date submitTime;

    private Long submitUserId;

    private String submitUserName;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date cancelTime;

    private Long cancelUserId;

    private String cancelUserName;

    private Long createUserId;

    private String createUserName;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    private Long updateUserId;

    private String updateUserName;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    private Long relatedCustomerId;

    private String relatedCustomerName;

    private String relatedCustomerCode;

    /**
     * 下单方式
     */
    private Integer orderMethod;

    /**
     * 分销方式
     */
    private Integer dfOrderMethod;

    private String customerLevel;

    private Long mdmCompanyId;

    private String mdmCompanyName;

    /**
     * None of the child lists has an initializer, so each stays null until set, and callers must
     * check for null before iterating.
     */
    private List<CustomerPaymentInfoApprovalVO> payment;

    private List<CustomerStoreApprovalVO> store;

    private List<CustomerAddressSenderApprovalVO> addressSender;

    private List<CustomerAddressApprovalVO> customerAddress;

    private List<CustomerContactApprovalVO> contact;

    /**
     * 交易币种
     */
    private Integer tradeCurrency;

    /**
     * 含税类型
     */
    private Integer taxType;

    /**
     * Nothing ties this list to signBrandNameList, so equal length or matching order between the
     * two is not enforced here.
     */
    private List<Long> signBrandIdList;

    private List<String> signBrandNameList;

    private CustomerExtendApprovalVO customerExtend;

    /**
     * 是否为寄售客户
     */
    private String isOnConsignment;

}
