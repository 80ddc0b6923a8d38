/*
 * Describes one brand authorization granted to a customer store: the customer, store, channel and
 * brand it covers, the authorization window, and its SKU scope as a list of
 * CusCustomerStoreAuthBrandSkuVO. It extends BaseDo and uses Lombok @Data without callSuper, so
 * the generated equals and hashCode ignore the fields inherited from BaseDo, and Lombok warns
 * about this at build time. Store, channel and brand codes and names are copies kept beside their
 * ids, with nothing here tying them together.
 */
package com.valsalin.cus.vo.auth;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * B端客户店铺授权品牌（字段同 CusCustomerStoreAuthBrand）
 * </p>
 */
@Data
public class CusCustomerStoreAuthBrandVO extends BaseDo {

    /** B端客户店铺授权 主键 */
    private Long cusCustomerStoreAuthId;
    /** 客户店铺id */
    private Long cusCustomerStoreId;
    /** 客户id */
    private Long cusCustomerId;
    private String cusCustomerCode;
    private String cusCustomerName;
    /** 是否有店铺 */
    private String isHaveStore;
    private String storeId;
    private String storeCode;
    private String storeName;
    private Long channelId;
    private String channelCode;
    private String channelType;
    /** 对接方式 */
    private String channel;
    /** URL或店铺地址 */
    private String urlOrAddress;
    /** 品牌 */
    private Long psBrandId;
    private String psBrandCode;
    private String psBrandName;
    /** 授权书模板 */
    private String templateType;
    /** 授权开始时间 */
    private Date startTime;
    /** 授权结束时间 */
    private Date endTime;
    /** 状态 */
    private String status;
    private String isGlShow;
    /** 备注 */
    private String remark;
    /** sku授权范围 */
    private List<CusCustomerStoreAuthBrandSkuVO> skuVOS;
}
