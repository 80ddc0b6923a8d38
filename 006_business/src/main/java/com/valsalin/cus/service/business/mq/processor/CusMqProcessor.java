/*
 * Consumes OA process-result messages. The JSON body must carry a processInstanceId, and the
 * message tag picks an MqCallBack from the config's callback map, which receives the instance id,
 * a payload and the body's status. The same map decides in checkCanExecuteProcess whether a
 * message is taken. Tags listed as storage callback tags get the whole JSON body as payload; all
 * others get only its "result" field.
 */
package com.valsalin.cus.service.business.mq.processor;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.service.business.config.TemplateConfig;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.framework.mq.AbstractMqProcessor;
import com.valsalin.framework.mq.MqProcessResult;

import jakarta.annotation.Resource;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * OA流程消费者
 */
@Component
public class CusMqProcessor extends AbstractMqProcessor {

    private static final Logger log = LoggerFactory.getLogger(CusMqProcessor.class);
    @Resource
    private TemplateConfig propertyConfig;

    @Override
    public MqProcessResult startProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        if (log.isDebugEnabled()) {
            log.debug(",oa回执消息参数,messageTopic:{},messageTag:{},messageKey:{},messageBody:{}", messageTopic, messageTag, messageKey, messageBody);
        }
        try {
            // 获取消息信息
            JSONObject jsonObject = JSONObject.parseObject(messageBody);

            String processInstanceId = jsonObject.getString("processInstanceId");
            // A null or empty id fails the message, naming its key, before any callback is looked
            // up.
            if (StringUtils.isEmpty(processInstanceId)) {
                return new MqProcessResult(false, "oaId为空，请检查！messageKey=" + messageKey);
            }

            Map<String, MqCallBack> callBackMap = propertyConfig.callBackMap();
            MqCallBack mqCallBack = callBackMap.get(messageTag);
            MqProcessResult result = new MqProcessResult();
            // A tag with no callback fails without a message text.
            if (ObjectUtil.isEmpty(mqCallBack)) {
                // 未找到对应的回调则返回失败
                result.setSuccess(false);
                return result;
            }
            result.setSuccess(true);
            // Storage tags get the full body re-serialised and logged at info, and return success
            // with no message text.
            if (propertyConfig.getStorageCallbackTags().contains(messageTag)) {
                //库存那边要messageBody
                log.info("messageBody:{}", jsonObject);
                // 将流程回执信息发给对应的bean回调
                mqCallBack.oaCallback(processInstanceId, jsonObject.toJSONString(), jsonObject.getString("status"));
                return result;
            }
            if (ObjectUtil.isEmpty(mqCallBack)) {
                return new MqProcessResult(false, "获取业务bean为空，请检查！messageKey=" + messageKey);
            }
            // 将流程回执信息发给对应的bean回调
            mqCallBack.oaCallback(processInstanceId, jsonObject.getString("result"), jsonObject.getString("status"));
            return new MqProcessResult(true, "success!");
        } catch (Exception e) {
            log.error("oa回执消息处理异常," + e.getMessage(), e);
            return new MqProcessResult(false, e.getMessage() + ", messageKey=" + messageKey);
        }
    }

    /**
     * A message is accepted only when its tag is a key in the callback map.
     */
    @Override
    public boolean checkCanExecuteProcess(String messageTopic, String messageKey, String messageBody, String messageTag) {
        //是否能执行
        return propertyConfig.callBackMap().containsKey(messageTag);
    }

    @Override
    public void initialMqOrderProcessor(ApplicationContext applicationContext) {
        if (log.isDebugEnabled()) {
            log.debug(this.getClass().getName() + ",CusMqProcessor,start");
        }
    }
}
