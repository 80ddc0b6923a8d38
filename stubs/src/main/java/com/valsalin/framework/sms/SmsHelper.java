package com.valsalin.framework.sms;

import com.valsalin.framework.sms.model.SmsMsg;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

import java.util.UUID;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * SMS is an outside service: the message is only logged, one line per phone number.
 */
@Slf4j
@Component
public class SmsHelper {

    /** @return id of the sent batch */
    public String sendPersonalizedMsgByXml(SmsMsg smsMsg) {
        String id = UUID.randomUUID().toString().replace("-", "");
        if (smsMsg.getTempParamsMap() != null) {
            smsMsg.getTempParamsMap().forEach((phone, params) -> log.info("SMS {} to {}: {} {}", id, phone, smsMsg.getTemplateSms(), params));
        }
        return id;
    }
}
