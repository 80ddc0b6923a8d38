/*
 * Records the OA business id on customer blacklist entries once the workflow reports it, in the
 * same way as the customer approval counterpart. The JSON message body is parsed into a NoticeDTO,
 * whose process instance id and business id go to CusCustomerBlacklistBiz. The method's
 * processInstanceId and status parameters are not read.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.service.business.customer.CusCustomerBlacklistBiz;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.oa.model.dto.workflow.NoticeDTO;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 客户黑名单钉钉流程ID回调
 **/
@Service
@AllArgsConstructor
@Slf4j
public class CustomerBlacklistCodeCallBack implements MqCallBack {

    private final CusCustomerBlacklistBiz cusCustomerBlacklistBiz;

    @Override
    public void oaCallback(String processInstanceId, String result, String status) {
        if (log.isDebugEnabled()) {
            log.debug("更新【客户黑名单】更钉钉流程ID, messageBody:{}", result);
        }
        // A null body fails here with IllegalArgumentException before parsing, and a null parse
        // result skips the update.
        Assert.notNull(result, "消息体为空，请检查！");

        NoticeDTO noticeDTO = JSONObject.parseObject(result, NoticeDTO.class);

        if (ObjectUtil.isNotNull(noticeDTO)) {
            //修改业务表中钉钉流程ID
            cusCustomerBlacklistBiz.updateBusinessIdByProcessInstanceId(noticeDTO.getProcessInstanceId(), noticeDTO.getBusinessId());
        }
    }
}
