package com.valsalin.framework.security.encrypt.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
@Configuration
public class EncryptConfig {

    /** AES 密钥 */
    @Value("${valsalin.security.encrypt.key}")
    private String key;
}
