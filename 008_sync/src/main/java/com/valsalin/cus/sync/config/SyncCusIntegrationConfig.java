package com.valsalin.cus.sync.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Bound from valsalin.cus.integration.sync; an unset enabled flag stays false, an unset type null.
 */
@Component
@ConfigurationProperties(prefix = "valsalin.cus.integration.sync")
@Data
public class SyncCusIntegrationConfig {

    /**
     * 客户同步客户端开关
     */
    private boolean syncCusClientEnabled;

    /**
     * 客户同步客户端类型
     */
    private String syncCusClientType;
}
