package com.valsalin.framework.sms.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class SmsMsg implements Serializable {

    /** 短信模板 */
    private String templateSms;

    /** 手机号 -> 模板参数 */
    private Map<String, List<String>> tempParamsMap;
}
