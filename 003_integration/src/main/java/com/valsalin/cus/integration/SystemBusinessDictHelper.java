/*
 * Resolves entries of business dictionaries that are cached as JSON in one Redis hash, each hash
 * field holding one dictionary with a "dictValueList" array. Both public lookups delegate to a
 * single private scan that matches one key of each entry and returns another key: extend1 gives
 * value, and value gives name. A missing dictionary or an unmatched entry yields null.
 */
package com.valsalin.cus.integration;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.redis.RedisHelper;

import org.apache.commons.lang3.StringUtils;

public class SystemBusinessDictHelper {

    private static final String BUSINESS_DICT_REDIS_KEY = "valsalin:sys:dict_code:business_dict";

    /**
     * Looks up the business dict cached in Redis and returns the resultKeyName value of the first
     * entry in "dictValueList" whose searchKeyName value matches searchKeyValue (case-insensitive).
     */
    private static String selectBusinessDictValueByParam(String businessDictKeyName, String searchKeyName, String searchKeyValue, String resultKeyName) {
        // The hash field is the dictionary key name; an absent field gives null, which falls
        // through to the final return.
        Object businessDictValue = RedisHelper.getRedisTemplate().opsForHash().get(BUSINESS_DICT_REDIS_KEY, businessDictKeyName);
        if (businessDictValue != null) {
            String jsonValue = (String) businessDictValue;
            JSONObject dictJsonObj = JSONObject.parseObject(jsonValue);
            JSONArray dictValueArray = dictJsonObj.getJSONArray("dictValueList");
            for (int index = 0; index < dictValueArray.size(); index++) {
                JSONObject dictObj = dictValueArray.getJSONObject(index);
                // StringUtils.equalsIgnoreCase treats two nulls as equal, so a null searchKeyValue
                // matches the first entry that lacks searchKeyName.
                if (StringUtils.equalsIgnoreCase(dictObj.getString(searchKeyName), searchKeyValue)) {
                    return dictObj.getString(resultKeyName);
                }
            }
        }
        return null;
    }

    public static String selectBusinessDictValueByExtend(String businessDictKeyName, String dictExtendValue) {
        return selectBusinessDictValueByParam(businessDictKeyName, "extend1", dictExtendValue, "value");
    }

    public static String selectBusinessDictName(String businessDictKeyName, String dictCode) {
        return selectBusinessDictValueByParam(businessDictKeyName, "value", dictCode, "name");
    }

}
