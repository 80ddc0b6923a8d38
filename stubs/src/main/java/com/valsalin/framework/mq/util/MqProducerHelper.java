package com.valsalin.framework.mq.util;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.exception.SendMqException;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import java.util.UUID;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Redis publish/subscribe is the transport: a message is published on the channel named by the
 * topic as JSON {"tag", "key", "body"}, body being the message text.
 */
@Component
public class MqProducerHelper {

    private final StringRedisTemplate redisTemplate;

    public MqProducerHelper(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /** @return the message key (id) */
    public String sendMessage(JSONObject body, String topic, String tag) throws SendMqException {
        String key = UUID.randomUUID().toString().replace("-", "");
        sendMessage(topic, tag, key, body.toJSONString());
        return key;
    }

    private void sendMessage(String topic, String tag, String key, String body) throws SendMqException {
        JSONObject message = new JSONObject();
        message.put("tag", tag);
        message.put("key", key);
        message.put("body", body);
        try {
            redisTemplate.convertAndSend(topic, message.toJSONString());
        } catch (RuntimeException e) {
            throw new SendMqException("发送消息失败, topic: " + topic + ", tag: " + tag + ", " + e.getMessage(), e);
        }
    }
}
