package com.valsalin.framework.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the maker's framework message consumer (not served by any registry).
 * Subscribes to the Redis channels named in valsalin.mq.topics (comma-separated, default
 * valsalin.cus.topic); each message {"tag", "key", "body"} goes to every AbstractMqProcessor
 * bean whose checkCanExecuteProcess accepts it, then to its startProcess.
 */
@Slf4j
@Configuration
public class MqSubscriberConfig implements SmartInitializingSingleton {

    private final ApplicationContext applicationContext;

    public MqSubscriberConfig(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Bean
    public RedisMessageListenerContainer mqListenerContainer(RedisConnectionFactory connectionFactory,
                                                             @Value("${valsalin.mq.topics:${valsalin.cus.topic:}}") String topics) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(connectionFactory);
        Arrays.stream(topics.split(",")).map(String::trim).filter(t -> !t.isEmpty())
                .forEach(topic -> container.addMessageListener(this::dispatch, new ChannelTopic(topic)));
        return container;
    }

    @Override
    public void afterSingletonsInstantiated() {
        applicationContext.getBeansOfType(AbstractMqProcessor.class).values().forEach(p -> p.initialMqOrderProcessor(applicationContext));
    }

    void dispatch(Message message, byte[] pattern) {
        String topic = new String(message.getChannel(), StandardCharsets.UTF_8);
        String text = new String(message.getBody(), StandardCharsets.UTF_8);
        try {
            JSONObject json = JSON.parseObject(text);
            Object body = json.get("body");
            String bodyText = body == null || body instanceof String ? (String) body : JSON.toJSONString(body);
            dispatch(topic, json.getString("key"), bodyText, json.getString("tag"));
        } catch (RuntimeException e) {
            log.error("消息处理失败, topic: {}, message: {}", topic, text, e);
        }
    }

    /** Hands one message to the processors that accept it. */
    public void dispatch(String topic, String key, String body, String tag) {
        for (AbstractMqProcessor processor : applicationContext.getBeansOfType(AbstractMqProcessor.class).values()) {
            if (processor.checkCanExecuteProcess(topic, key, body, tag)) {
                MqProcessResult result = processor.startProcess(topic, key, body, tag);
                log.info("消息处理结果, processor: {}, topic: {}, tag: {}, key: {}, success: {}, message: {}", processor.getClass().getSimpleName(),
                        topic, tag, key, result == null ? null : result.isSuccess(), result == null ? null : result.getMessage());
            }
        }
    }
}
