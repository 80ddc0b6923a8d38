/*
 * Carries one customer store with its channel, manager contact, approval link, authorised brands
 * and audit fields. notId and idList let the same object act as a query that excludes one store or
 * selects several.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandInfoForListDTO;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 客户店铺（字段同 CusCustomerStore）
 */
@Data
public class CustomerStoreDTO {

    private Long id;

    private List<Long> idList;

    /** 排除的店铺id */
    private Long notId;

    /** 客户id（审批时为审批单id） */
    private Long cusCustomerId;

    private String customerCode;

    private String customerName;

    private String cusCustomerName;

    /** 店铺编码 */
    private String storeCode;

    /** 店铺名称 */
    private String storeName;

    /** 平台店铺id */
    private String storeId;

    /** 店铺类型 */
    private String storeType;

    /** 渠道类型 */
    private String channelType;

    private Long channelId;

    private String channelCode;

    /** 渠道 */
    private String channel;

    /** 店铺链接或地址 */
    private String urlOrAddress;

    /** 币别 */
    private Integer currency;

    /** 店铺信用级别 */
    private String platformCreditLevel;

    /** 联系人 */
    private String storeManager;

    /** 联系人职位 */
    private Integer managerPosition;

    /**
     * The manager phone appears in three String forms, each set independently.
     */
    private String managerPhone;

    private String managerHashPhone;

    private String managerTominPhone;

    private String managerWechat;

    private String managerEmail;

    private String remark;

    /** 是否有店铺 */
    private String isHasStore;

    /**
     * Approval id and status of the pending change to this store, as in CustomerAddressDTO.
     */
    private Long approvalId;

    private String approvalStatus;

    /** 是否有授权品牌 */
    private Boolean isHasAuthBrand;

    /**
     * Authorised brands listed for this store; isHasAuthBrand is a separate Boolean and is not
     * derived from this list.
     */
    private List<StoreAuthBrandInfoForListDTO> storeAuthBrandInfoForListDTOS;

    private String createUserName;

    private Date createTime;

    private String updateUserName;

    private Date updateTime;
}
