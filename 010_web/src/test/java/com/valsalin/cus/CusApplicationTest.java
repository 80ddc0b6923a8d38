/*
 * Boot test that starts the full application context and checks its live connections. It passes
 * only if the JDBC connection points at a schema named "cus" and Redis answers a ping with "PONG".
 */
package com.valsalin.cus;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest
class CusApplicationTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Test
    void contextStartsAgainstMariaDbAndRedis() {
        // database() reports the current schema, so this fails if the datasource points at any
        // schema other than cus.
        assertEquals("cus", jdbcTemplate.queryForObject("select database()", String.class));
        assertEquals("PONG", redisTemplate.getConnectionFactory().getConnection().ping());
    }
}
