package com.valsalin.framework.dingtalk.model;

import com.dingtalk.api.response.OapiProcessinstanceGetResponse;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
@Data
public class OaProcessInstanceInfo implements Serializable {

    /** 业务单号 */
    private String businessId;

    /** 表单组件值 */
    private List<OapiProcessinstanceGetResponse.FormComponentValueVo> formComponentValues;

    /** 发起人 */
    private OriginatorUserInfo originatorUserInfo;

    @Data
    public static class OriginatorUserInfo implements Serializable {

        private String name;
    }
}
