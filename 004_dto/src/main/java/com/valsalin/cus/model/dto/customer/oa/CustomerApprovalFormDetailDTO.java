package com.valsalin.cus.model.dto.customer.oa;

import java.util.List;

import lombok.Data;

/**
 * OA表单明细
 */
@Data
public class CustomerApprovalFormDetailDTO {

    /**
     * 客户编码
     */
    private String customerCode;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 客户来源
     */
    private String customerSource;

    /**
     * 客户来源平台
     */
    private String customerSourcePlatform;

    /**
     * 客户类型
     */
    private String customerType;

    /**
     * 客户地址
     */
    private String address;

    /**
     * 详细地址
     */
    private String detailAddress;

    /**
     * 结算方式
     */
    private String settleType;

    /**
     * 仓库模式
     */
    private String purchaseMode;

    /**
     * 发货渠道
     */
    private String customerCategory;

    /**
     * 客户发货备注
     */
    private String defaultDeliverRemark;

    /**
     * 客户平台名称
     */
    private String mdmPlatformName;

    /**
     * 客户平台编码
     */
    private String thirdCustomerCode;

    /**
     * 客户等级
     */
    private String customerLevel;

    /**
     * 关联客户名称
     */
    private String relatedCustomerName;

    /**
     * 关联客户编码
     */
    private String relatedCustomerCode;

    /**
     * 业务员对客户说明
     */
    private String customerRemark;

    /**
     * 是否有店铺
     */
    private String isHasStore;

    /**
     * 是否无痕迹发货
     */
    private String isTracelessDelivery;

    /**
     * 默认发票抬头规则
     */
    private String invoiceTitleDefaultRule;

    /**
     * 发票备注规则
     */
    private String invoiceRemarkRule;

    /**
     * 客服对接业务员微信
     */
    private String customerAccountName;

    /**
     * 客服对接电话
     */
    private String customerAccountPhone;

    /**
     * 默认店铺编码
     */
    private String storeCode;

    /**
     * 默认店铺名称
     */
    private String storeName;

    /**
     * 渠道分类
     */
    private String channelType;

    /**
     * 渠道分类
     */
    private String channel;

    /**
     * 店铺类型
     */
    private String storeType;

    /**
     * 店铺链接/地址
     */
    private String urlOrAddress;

    /**
     * 币种
     */
    private String currency;

    /**
     * 店铺负责人
     */
    private String storeManager;

    /**
     * 负责人手机号
     */
    private String managerPhone;

    /**
     * 负责人职位
     */
    private String managerPosition;

    /**
     * 负责人微信
     */
    private String managerWechat;

    /**
     * 负责人邮箱
     */
    private String managerEmail;

    /**
     * 平台信用等级
     */
    private String platformCreditLevel;

    /**
     * 平台店铺id
     */
    private String storeId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 支付类型
     */
    private String paymentType;

    /**
     * 付款人身份
     */
    private String payerIdentity;

    /**
     * 开户名
     */
    private String accountName;

    /**
     * 开户行
     */
    private String bank;

    /**
     * 开户账号
     */
    private String account;

    /**
     * 仓库模式
     */
    private List<String> purchaseModeList;

    /**
     * 收货人姓名
     */
    private String receiverName;

    /**
     * 地址类型
     */
    private String receiverAddressType;

    /**
     * 收货人电话
     */
    private String receiverPhone;

    /**
     * 省
     */
    private String province;

    /**
     * 市
     */
    private String city;

    /**
     * 区
     */
    private String area;

    /**
     * 详细收货地址
     */
    private String detailReceiveAddress;

    /**
     * 是否默认收货地址
     */
    private String isDefault;

    /**
     * 主播主管
     */
    private String mdmSalesmanName;

    /**
     * 主播
     */
    private String mdmSalesmanCustomerName;

    /**
     * 品牌
     */
    private String psBrandName;

    /**
     * 业务类型
     */
    private String cusSalesmanType;

    /**
     * 业务员权限
     */
    private String orderMethod;

    /**
     * 代发业务员权限
     */
    private String dfOrderMethod;

    /**
     * 联系人姓名
     */
    private String contactName;

    /**
     * 联系人职位
     */
    private String contactPosition;

    /**
     * 联系人手机号码
     */
    private String contactPhone;
}
