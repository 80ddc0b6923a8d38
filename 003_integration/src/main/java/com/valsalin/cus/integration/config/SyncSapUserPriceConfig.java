/*
 * Binds the valsalin.cus.integration.sap.sync properties into a Spring bean;
 * redundancySyncUserPriceMinutes stays 10 when unset.
 */
package com.valsalin.cus.integration.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "valsalin.cus.integration.sap.sync")
public class SyncSapUserPriceConfig {

    private int redundancySyncUserPriceMinutes = 10;

}
