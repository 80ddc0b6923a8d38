package com.valsalin.cus.service.business.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * Bound from keys under valsalin.cus.fdd and rebound on a context refresh; a key left unset stays
 * null.
 */
@RefreshScope
@Component
@ConfigurationProperties(prefix = "valsalin.cus.fdd")
@Data
public class CertificationConfig {
    /**
     * Renaming a field changes its key, for example appId reads valsalin.cus.fdd.app-id.
     */
    private String appId;
    private String appSecret;
    private String secretKey;
    private String version;
    private String redirectUrl;
    private String verifyNotifyUrl;
    private String verifyRequestUrl;
    private String verifyRequestZfbUrl;
    private String verifyFddUrl;
    private String verifyReturnUrl;
    private String contractReturnUrl;
    private String ccServiceUrl;
    private String cctToken;
    private String signUrl;
    private String signRequestUrl;
    private String previewUrl;
}
