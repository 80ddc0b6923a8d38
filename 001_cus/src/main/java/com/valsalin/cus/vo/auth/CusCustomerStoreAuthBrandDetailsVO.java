/*
 * Lombok-generated accessors carry one store authorization's validity period, store and channel
 * details, and the authorized brand with its SKU list to the caller.
 */
package com.valsalin.cus.vo.auth;

import com.valsalin.cus.vo.SkuVO;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * remark B端客户店铺授权-生效时间,经营品牌详情
 */
@Data
public class CusCustomerStoreAuthBrandDetailsVO {

    /**
     * Start of the effective period, kept as a Date, while brandAuthTime below is kept as a
     * String.
     */
    private Date startTime;
    /**
     * End of the effective period; this class does not compare it with startTime, and either may
     * be null.
     */
    private Date endTime;

    /**
     * 店铺名称
     */
    private String storeName;
    /**
     * 渠道
     */
    private String channelType;
    /**
     * 对接方式
     */
    private String channel;
    /**
     * URL或店铺地址
     */
    private String urlOrAddress;
    /**
     * 授权品牌logo 取的是链接地址
     */
    private String brandLogo;
    /**
     * 授权品牌英文名称
     */
    private String brandEnglishName;
    /**
     * 授权品牌
     */
    private String psBrandName;
    /**
     * 经营sku列表
     */
    private List<SkuVO> skuList;
    /**
     * 授权品牌logo 下载的是文件地址
     */
    private String brandLogoFull;
    /**
     * 渠道集合
     */
    private List<String> channelNameList;
    /**
     * 品牌授权时间
     */
    private String brandAuthTime;

    /**
     * 品牌授权状态
     */
    private String checkStatus;
}
