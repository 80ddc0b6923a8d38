/*
 * Receives the MQ message that pairs an OA process instance with a business id for a salesman
 * change, parses the JSON body carried in result into a NoticeDTO and passes both ids to
 * CusCustomerSalesmanBiz.updateBusinessIdByProcessInstanceId; the ids come from the body, not from
 * the method arguments.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.service.business.customer.CusCustomerSalesmanBiz;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.oa.model.dto.workflow.NoticeDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @description 客户业务员变更 MQ执行结果回调
 */
@Service
public class CustomerSalesmanChangeCodeCallBack implements MqCallBack {

    private final static Logger log = LoggerFactory.getLogger(CustomerSalesmanChangeCodeCallBack.class);

    private final CusCustomerSalesmanBiz cusCustomerSalesmanBiz;

    @Override
    public void oaCallback(String processInstanceId, String result, String status) {
        if (log.isDebugEnabled()) {
            log.debug("更新【负责业务员变更】钉钉流程ID, messageBody:{}", result);
        }
        // A null body fails fast with IllegalArgumentException from Spring's Assert before
        // parsing.
        Assert.notNull(result, "消息体为空，请检查！");
        NoticeDTO noticeDTO = JSONObject.parseObject(result, NoticeDTO.class);
        // fastjson can return null, e.g. for an empty body, in which case nothing is updated.
        if (ObjectUtil.isNotNull(noticeDTO)) {
            this.cusCustomerSalesmanBiz.updateBusinessIdByProcessInstanceId(noticeDTO.getProcessInstanceId(), noticeDTO.getBusinessId());
        }
    }

    public CustomerSalesmanChangeCodeCallBack(final CusCustomerSalesmanBiz cusCustomerSalesmanBiz) {
        this.cusCustomerSalesmanBiz = cusCustomerSalesmanBiz;
    }
}
