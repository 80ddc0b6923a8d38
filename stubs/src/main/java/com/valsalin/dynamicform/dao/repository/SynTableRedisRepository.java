package com.valsalin.dynamicform.dao.repository;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.integration.seed.SeedData;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the dynamic-form library's class of the same name (served by no registry): the system
 * configuration and system parameters, from seed/dict.json instead of the Redis cache.
 */
@Component
public class SynTableRedisRepository {

    private final JSONObject systemConfig;

    private final JSONObject systemParameter;

    public SynTableRedisRepository() {
        JSONObject dict = SeedData.read("dict");
        systemConfig = dict.containsKey("systemConfig") ? dict.getJSONObject("systemConfig") : new JSONObject();
        systemParameter = dict.containsKey("systemParameter") ? dict.getJSONObject("systemParameter") : new JSONObject();
    }

    /** The configured value as text (a JSON array or object value comes back as its JSON); null when absent. */
    public String getSystemConfigValue(String key) {
        return systemConfig.getString(key);
    }

    public String getSystemParameter(String key) {
        return systemParameter.getString(key);
    }
}
