package com.valsalin.framework.datapermission.util;

import com.valsalin.framework.redis.RedisHelper;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * A user's data permission for a code is kept in the Redis hash
 * "data:permission:{userId}:{code}" with the fields PERMISSION (ids the user may see) and
 * EXCLUDE_PERMISSION (ids the user may not see), each a comma-joined id list; no hash means
 * no restriction.
 */
public class DataPermissionUtil {

    private static final String PAGE_CONFIG_ATTRIBUTE = DataPermissionUtil.class.getName() + ".pageConfig";

    private DataPermissionUtil() {
    }

    /** Fields PERMISSION / EXCLUDE_PERMISSION, only those that are set. */
    public static Map<String, String> getPermissionDataIdMap(Long userId, String dataPermissionCode) {
        Map<String, String> result = new HashMap<>();
        RedisHelper.getRedisTemplate().<String, String>opsForHash().entries("data:permission:" + userId + ":" + dataPermissionCode).forEach(result::put);
        return result;
    }

    /** The permitted ids, comma-joined, or null. */
    public static String getPermissionDataIds(long userId, String dataPermissionCode) {
        return getPermissionDataIdMap(userId, dataPermissionCode).get("PERMISSION");
    }

    /** Marks a permission option for the page queries of the current request. */
    @SuppressWarnings("unchecked")
    public static void addUserPagePermissionConfig(String config) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes != null) {
            Set<String> configs = (Set<String>) attributes.getAttribute(PAGE_CONFIG_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
            if (configs == null) {
                configs = new LinkedHashSet<>();
                attributes.setAttribute(PAGE_CONFIG_ATTRIBUTE, configs, RequestAttributes.SCOPE_REQUEST);
            }
            configs.add(config);
        }
    }
}
