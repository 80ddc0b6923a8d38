package com.valsalin.cus.model.dto.storeAuth;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * @description: 品牌授权列表(详情)
 **/
@Data
public class CusCustomerStoreAuthBrandDetailsDTO {

    /**
     * 品牌期限起始时
     */
    private Date startTime;

    /**
     * 品牌期限结束时间
     */
    private Date endTime;

    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 平台类型
     */
    private String channelType;

    /**
     * 平台
     */
    private String channel;

    /**
     * 对应渠道的域名或地址
     */
    private String urlOrAddress;

    /**
     * 品牌logo
     */
    private String brandLogo;

    /**
     * 品牌英文名称
     */
    private String brandEnglishName;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 单品信息
     */
    private List<SkuDTO> skuList;

    /**
     * 品牌logo-全
     */
    private String brandLogoFull;

    /**
     * 渠道名称
     */
    private List<String> channelNameList;

    /**
     * 品牌授权生效时间
     */
    private String brandAuthTime;

    /**
     * 校验状态
     */
    private String checkStatus;


}
