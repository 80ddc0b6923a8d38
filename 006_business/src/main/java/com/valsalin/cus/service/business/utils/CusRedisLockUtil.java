/*
 * Acquires and releases Redis-backed locks by key and turns failures into
 * IllegalArgumentException. Callers pass the lock returned by lock back to unlock, normally in a
 * finally block.
 */
package com.valsalin.cus.service.business.utils;

import cn.hutool.core.lang.Assert;

import com.google.common.base.Throwables;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class CusRedisLockUtil {

    private CusRedisLockUtil() {

    }

    private static RedisReentrantLock getReentrantLock(String lockKey) {
        // A new lock object is made on each call; only the key ties separate calls together.
        return new RedisReentrantLock(lockKey);
    }

    public static RedisReentrantLock lock(String lockKey, String errorMsg) {
        RedisReentrantLock redisLock = CusRedisLockUtil.getReentrantLock(lockKey);
        try{
            // Waits at most 200 ms, so a busy key fails quickly with the caller's message.
            if (!redisLock.tryLock(200, TimeUnit.MILLISECONDS)) {
                throw new IllegalArgumentException(errorMsg);
            }
        }catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag before converting the interruption into the caller's
            // error.
            Thread.currentThread().interrupt();
            throw new IllegalArgumentException(errorMsg, e);
        }
        return redisLock;
    }

    public static void unlock(RedisReentrantLock lock, String lockKey, Logger log, String className) {
        try {
            lock.unlock();
        } catch (Exception e) {
            log.error("客户中心释放锁失败,className:{},lockKey:{},errorMsg:{}", className, lockKey,
                Throwables.getStackTraceAsString(e));
            // Always throws after logging, so a failed release reaches the caller as an
            // IllegalArgumentException with a fixed message.
            Assert.isFalse(true, "释放锁失败，请联系管理员！");
        }
    }
}
