/*
 * Stores the OA business id on customer approval records when the workflow reports it. The JSON
 * message body is parsed into a NoticeDTO, whose process instance id and business id are handed to
 * CusCustomerApprovalBiz. The method's own processInstanceId and status parameters are not read.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.service.business.customer.CusCustomerApprovalBiz;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.oa.model.dto.workflow.NoticeDTO;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 客户审批单回调
 *
 */
@Service
@Slf4j
public class CustomerApprovalCodeCallBack implements MqCallBack {

    @Autowired
    private CusCustomerApprovalBiz customerApprovalBiz;

    @Override
    public void oaCallback(String processInstanceId, String result, String status) {
        if (log.isDebugEnabled()) {
            log.debug("更新【客户审批单】钉钉流程ID, messageBody:{}", result);
        }
        // A null body fails here with IllegalArgumentException before parsing, and if parsing
        // yields null, nothing is updated.
        Assert.notNull(result, "消息体为空，请检查！");

        NoticeDTO noticeDTO = JSONObject.parseObject(result, NoticeDTO.class);

        if (ObjectUtil.isNotNull(noticeDTO)) {
            //修改业务表中钉钉流程ID
            customerApprovalBiz.updateBusinessIdByProcessInstanceId(noticeDTO.getProcessInstanceId(), noticeDTO.getBusinessId());
        }
    }
}
