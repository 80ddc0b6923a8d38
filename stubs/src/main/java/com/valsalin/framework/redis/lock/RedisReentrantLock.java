package com.valsalin.framework.redis.lock;

import com.valsalin.framework.redis.RedisHelper;
import org.springframework.data.redis.core.script.DefaultRedisScript;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Reentrant lock per key in Redis: a hash {owner: hold count} that expires after the lease, the
 * owner being this JVM and the current thread.
 */
public class RedisReentrantLock {

    private static final String JVM_ID = UUID.randomUUID().toString();

    private static final long LEASE_MILLIS = 30_000L;

    private static final DefaultRedisScript<Long> LOCK = new DefaultRedisScript<>(
            "if redis.call('exists', KEYS[1]) == 0 or redis.call('hexists', KEYS[1], ARGV[1]) == 1 then "
                    + "redis.call('hincrby', KEYS[1], ARGV[1], 1); redis.call('pexpire', KEYS[1], ARGV[2]); return 1; end; return 0;",
            Long.class);

    private static final DefaultRedisScript<Long> UNLOCK = new DefaultRedisScript<>(
            "if redis.call('hexists', KEYS[1], ARGV[1]) == 0 then return -1; end; "
                    + "if redis.call('hincrby', KEYS[1], ARGV[1], -1) > 0 then redis.call('pexpire', KEYS[1], ARGV[2]); return 0; end; "
                    + "redis.call('del', KEYS[1]); return 1;",
            Long.class);

    private final String key;

    public RedisReentrantLock(String key) {
        this.key = "lock:" + key;
    }

    /** Tries every 20 ms until the wait time runs out. */
    public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        long deadline = System.nanoTime() + unit.toNanos(time);
        while (true) {
            if (Long.valueOf(1L).equals(run(LOCK))) {
                return true;
            }
            if (System.nanoTime() >= deadline) {
                return false;
            }
            Thread.sleep(20L);
        }
    }

    /** @throws IllegalMonitorStateException when the current thread does not hold the lock */
    public void unlock() {
        if (Long.valueOf(-1L).equals(run(UNLOCK))) {
            throw new IllegalMonitorStateException("lock " + key + " is not held by the current thread");
        }
    }

    private Long run(DefaultRedisScript<Long> script) {
        return RedisHelper.getRedisTemplate().execute(script, Collections.singletonList(key),
                JVM_ID + ":" + Thread.currentThread().getId(), String.valueOf(LEASE_MILLIS));
    }
}
