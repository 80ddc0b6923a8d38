/*
 * Describes one store a customer runs, with its channel, contact person, region and approval
 * state, plus the brands it is authorized for as a list of StoreAuthBrandInfoForListDTO. It is a
 * Lombok @Data bean with no logic. isHasAuthBrand and the brand list are separate fields, so a
 * caller filling one must keep the other in line.
 */
package com.valsalin.cus.vo;

import com.valsalin.cus.model.dto.customer.auth.StoreAuthBrandInfoForListDTO;
import lombok.Data;

import java.util.List;

/**
 * 客户门店（字段同 CusCustomerStore / CustomerStoreDTO）
 */
@Data
public class CustomerStoreVO {

    private Long id;
    /** 客户id */
    private Long cusCustomerId;
    private String cusCustomerName;
    /** 门店编码 */
    private String storeCode;
    /** 店铺名称 */
    private String storeName;
    /** 店铺id */
    private String storeId;
    /** 店铺类型 */
    private String storeType;
    /** 渠道 */
    private Long channelId;
    /**
     * channelCode, channelType and channel sit beside channelId as copies, and nothing here ties
     * them to the id.
     */
    private String channelCode;
    private String channelType;
    private String channel;
    /** URL或店铺地址 */
    private String urlOrAddress;
    /** 币种 */
    private Integer currency;
    /** 平台信用等级 */
    private String platformCreditLevel;
    /** 联系人 */
    private String storeManager;
    /** 联系人职位 */
    private Integer managerPosition;
    /** 联系人手机 */
    private String managerPhone;
    private String managerHashPhone;
    private String managerTominPhone;
    /** 联系人微信号 */
    private String managerWechat;
    /** 联系人邮箱 */
    private String managerEmail;
    private Long provinceId;
    private String province;
    private Long cityId;
    private String city;
    private Long areaId;
    private String area;
    /** 备注 */
    private String remark;
    /** 审批id */
    private Long approvalId;
    /** 是否有代理品牌授权 */
    private Boolean isHasAuthBrand;
    /** 审核状态 */
    private String approvalStatus;
    /** 店铺的授权品牌 */
    private List<StoreAuthBrandInfoForListDTO> storeAuthBrandInfoForListDTOS;
}
