/*
 * Redis key prefixes, each ending in a colon so an id can follow.
 */
package com.valsalin.cus.service.business.redis;

public interface RedisNamespace {

    /**
     * spu习惯
     */
    String SPU_HABIT = "valsalin:cus:spuHabit:";
}
