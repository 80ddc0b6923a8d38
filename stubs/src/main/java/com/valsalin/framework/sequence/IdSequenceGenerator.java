package com.valsalin.framework.sequence;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.annotation.TableName;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Ids from a Redis counter per sequence name. A counter that does not exist yet (first use, or
 * Redis restarted) starts at the current time in milliseconds times 1000, so ids stay above
 * the ones issued before.
 */
@Component
public class IdSequenceGenerator {

    private static final String KEY_PREFIX = "sequence:id:";

    private final StringRedisTemplate redisTemplate;

    public IdSequenceGenerator(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public Long generateId(String sequenceName) {
        String key = KEY_PREFIX + sequenceName;
        redisTemplate.opsForValue().setIfAbsent(key, String.valueOf(System.currentTimeMillis() * 1000L));
        return redisTemplate.opsForValue().increment(key);
    }

    /** The sequence of an entity class is its table: @TableName, else the class name in snake case. */
    public Long generateId(Class<?> entityClass) {
        TableName tableName = entityClass.getAnnotation(TableName.class);
        return generateId(tableName != null && !tableName.value().isEmpty() ? tableName.value() : StrUtil.toUnderlineCase(entityClass.getSimpleName()));
    }
}
