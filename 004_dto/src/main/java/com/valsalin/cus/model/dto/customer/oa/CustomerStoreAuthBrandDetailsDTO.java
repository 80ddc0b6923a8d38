/*
 * Carries one brand authorization for a customer's store: the customer and store, the authorizing
 * channel, the brand, the SKU or category scope, the validity period and the prior authorization
 * letter, plus a nested list of per-SKU entries. Instances only hold data and do no validation or
 * logic of their own.
 */
package com.valsalin.cus.model.dto.customer.oa;

import com.valsalin.cus.model.dto.customer.auth.CusCustomerStoreAuthBrandSkuDTO;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CustomerStoreAuthBrandDetailsDTO {
    /**
     * 授权明细ID
     */
    private Long id;

    /**
     * 客户ID
     */
    private Long cusCustomerId;

    /**
     * 客户编码
     */
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    private String cusCustomerName;

    /**
     * 是否有店铺
     */
    private String isHaveStore;

    /**
     * 所授权的店铺编码
     */
    private String storeCode;

    /**
     * 所授权的店铺名称
     */
    private String storeName;

    /**
     * 所授权的店铺ID
     */
    private String storeId;

    /**
     * 授权品牌商或品牌分销商编码
     */
    private String channelType;

    /**
     * 授权品牌商或品牌分销商
     */
    private String channel;

    /**
     * 町肤链接or仓库地址
     */
    private String urlOrAddress;

    /**
     * 所属品牌ID
     */
    private Long psBrandId;

    /**
     * 所属品牌名称
     */
    private String psBrandName;

    /**
     * 授权类目或SKU范围
     */
    private String skuDetails;

    /**
     * 商品分类字符串
     */
    private String skuDetailsStr;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 授权期限
     */
    private String authDate;

    /**
     * 授权书模板
     */
    private String templateType;

    /**
     * 上次授权过期情况
     */
    private String lastExpense;

    /**
     * 上一次授权书
     */
    private String templateUrl;

    /**
     * 上一次授权书字符串
     */
    private String templateUrlStr;

	/**
	 * 授权-SKU列表
	 */
	private List<CusCustomerStoreAuthBrandSkuDTO> skuDTOList;
}
