/*
 * Boots the Spring application, scanning components under com.valsalin and MyBatis mappers in two
 * mapper packages, and turns on @Async support. It also defines three shared beans: the
 * MyBatis-Plus pagination interceptor, a common thread pool and a RestTemplate.
 */
package com.valsalin.cus;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.client.RestTemplate;

@EnableAsync
@SpringBootApplication(scanBasePackages = "com.valsalin")
@MapperScan({"com.valsalin.cus.dao.mapper", "com.valsalin.cus.integration.dao.mapper"})
public class CusApplication {

    public static void main(String[] args) {
        SpringApplication.run(CusApplication.class, args);
    }

    /**
     * 分页插件: the mappers page with MyBatis-Plus Page parameters
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Pagination uses the MariaDB dialect, so paged queries are rewritten with that database's
        // limit syntax.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    /**
     * 公共线程池: the Biz classes and @Async("commonPoolTaskExecutor") run on it
     */
    @Bean
    public ThreadPoolTaskExecutor commonPoolTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // With the default unbounded queue, tasks beyond four running ones wait in the queue
        // rather than starting more threads.
        executor.setCorePoolSize(4);
        executor.setThreadNamePrefix("common-pool-");
        return executor;
    }

    @Bean
    public RestTemplate restTemplate() {
        // A plain RestTemplate with default settings, shared by any bean that injects it.
        return new RestTemplate();
    }
}
