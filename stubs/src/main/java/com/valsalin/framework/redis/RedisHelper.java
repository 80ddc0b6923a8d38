package com.valsalin.framework.redis;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry):
 * static access to the application's StringRedisTemplate.
 */
@Component
public class RedisHelper {

    private static StringRedisTemplate redisTemplate;

    public RedisHelper(StringRedisTemplate stringRedisTemplate) {
        redisTemplate = stringRedisTemplate;
    }

    public static RedisTemplate<String, String> getRedisTemplate() {
        return redisTemplate;
    }
}
