package com.valsalin.cus.service.business.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * 客户自定义属性配置
 * </p>
 */
@RefreshScope
@Configuration
@Data
public class CusPropertyConfig {

    /**
     * 加密因子
     */
    @Value("${valsalin.security.encrypt.key}")
    private String encrypterKey;

    /**
     * 环境版本
     */
    @Value("${valsalin.cus.envVersion}")
    private String envVersion;

    /**
     * 是否发送消息
     */
    @Value("${valsalin.cus.sendMsg}")
    private Boolean sendMsg;

    /**
     * tags
     */
    @Value("${valsalin.cus.mqTags.cusInvoiceInfoChangeTag}")
    private String cusInvoiceInfoChangeTag;

    /**
     * topic
     */
    @Value("${valsalin.cus.topic}")
    private String topic;

    /**
     * 百度地图ak
     */
    @Value("${valsalin.baiduMap.ak}")
    private String baiduMapAk;

    /**
     * 百度地图地理编码地址
     */
    @Value("${valsalin.baiduMap.geocodingUrl}")
    private String baiduMapGeocodingUrl;

    /**
     * 二维码地址
     */
    @Value("${valsalin.cus.qrCodeUrl}")
    private String qrCodeUrl;

    /**
     * tags
     */
    @Value("${valsalin.cus.mqTags.cusCustomerTagChangeTag}")
    private String cusCustomerTagChangeTag;

}
