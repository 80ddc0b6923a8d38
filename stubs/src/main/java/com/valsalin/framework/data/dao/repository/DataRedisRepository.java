package com.valsalin.framework.data.dao.repository;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry):
 * the base-data cache in Redis.
 */
@Repository
public class DataRedisRepository {

    private final StringRedisTemplate redisTemplate;

    public DataRedisRepository(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /** Removes the cached entry so the next read loads it again. */
    public void deleteBaseData(String redisKey) {
        redisTemplate.delete(redisKey);
    }
}
