/*
 * Builds the embedded xxl-job executor bean from configuration properties, with defaults for
 * everything except the access token. Bean creation fails when no token is configured, which stops
 * the Spring context from starting.
 */
package com.valsalin.cus.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * xxl-job 执行器：不设调度中心地址(不注册、不回调)，只在本机端口开内嵌服务；
 * 任务如调度中心一样触发：POST http://127.0.0.1:{port}/run，请求头 XXL-JOB-ACCESS-TOKEN，
 * 请求体 {"jobId":..,"executorHandler":"(XxlJob 名)","glueType":"BEAN","executorBlockStrategy":"SERIAL_EXECUTION","logId":..,"logDateTime":..}
 */
@Configuration
public class XxlJobConfig {

    /**
     * Has no usable default; xxlJobExecutor rejects an empty or whitespace-only value.
     */
    @Value("${xxl.job.accessToken:}")
    private String accessToken;

    @Value("${xxl.job.executor.appname:valsalin-cus}")
    private String appname;

    @Value("${xxl.job.executor.ip:127.0.0.1}")
    private String ip;

    /**
     * The executor serves on this port, 9999 by default, so two instances on one host need
     * different values.
     */
    @Value("${xxl.job.executor.port:9999}")
    private int port;

    @Value("${xxl.job.executor.logpath:}")
    private String logPath;

    @Value("${xxl.job.executor.logretentiondays:7}")
    private int logRetentionDays;

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor() {
        // trim() makes a whitespace-only token count as missing. The exception aborts the context
        // before any executor is created.
        if (accessToken == null || accessToken.trim().isEmpty()) {
            throw new IllegalStateException("xxl.job.accessToken must be set");
        }
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAppname(appname);
        executor.setIp(ip);
        executor.setPort(port);
        executor.setAccessToken(accessToken);
        executor.setLogPath(logPath);
        executor.setLogRetentionDays(logRetentionDays);
        return executor;
    }
}
