/*
 * Carries the filter criteria for a paged query of customer stores. It adds store, customer,
 * channel, creator and time-range fields to the paging fields inherited from PageParam. It holds
 * data only, and Lombok generates its accessors.
 */
package com.valsalin.cus.model.dto.customer;

import com.valsalin.cus.model.dto.param.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Because callSuper is set, the generated equals and hashCode also compare the inherited paging
 * fields, so two queries that differ only in page settings are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerStorePageQueryDTO extends PageParam implements Serializable {


    /**
     * ids
     */
    private List<Long> ids;

    /**
     * 店铺编码
     */
    private String storeCode;

    /**
     * List form of the store code filter, kept alongside the single storeCode value; either may be
     * set or left null.
     */
    private List<String> storeCodeList;

    /**
     * Typed as Integer rather than int, so it stays null when the caller leaves this flag for the
     * store code list unset.
     */
    private Integer storeCodeIsUnion;

    /**
     * 店铺名称
     */
    private String storeName;

    private List<String> storeNameList;

    private Integer storeNameIsUnion;

    /**
     * 所属平台
     */
    private String platformType;

    /**
     * 所属客户
     */
    private Long cusCustomerId;

    /**
     * 所属客户名称
     */
    private String cusCustomerName;


    /**
     * 客户名称
     */
    private String customerName;

    private List<String> customerNameList;

    private Integer customerNameIsUnion;

    /**
     * 客户编码
     */
    private String customerCode;

    private List<String> customerCodeList;

    private Integer customerCodeIsUnion;

    private String isHasStore;

    /**
     * 平台店铺id
     */
    private String storeId;

    /**
     * 平台资质
     */
    private String platformCreditLevel;

    /**
     * 店铺类型
     */
    private String storeType;

    /**
     * Url或地址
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
     * 店铺渠道
     */
    private List<String> channelType;

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * Numeric channel key, held separately from the string channelCode filter.
     */
    private Long channelId;

    private Long mdmSalesmanId;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 创建时间
     */
    private Date createTimeStart;
    /**
     * 创建时间
     */
    private Date createTimeEnd;

    /**
     * 更新人
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    private Date updateTimeStart;
    /**
     * 更新时间
     */
    private Date updateTimeEnd;
}
