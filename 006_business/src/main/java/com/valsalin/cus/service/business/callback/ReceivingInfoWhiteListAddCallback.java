/*
 * Applies an OA approval result to the receiving-info whitelist entries added under one process
 * instance, as an MqCallBack implementation. It loads the entries by OA id and keeps those whose
 * status is ADD_APPROVING. It then moves them to passed, rejected or waiting-for-approval, writes
 * an inner log per entry and saves the list in one batch update. Unlike updates that build fresh
 * objects, it changes and saves the loaded entities themselves.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusCustomerReceivingInfoWhitelistService;
import com.valsalin.cus.model.entity.customer.CusCustomerReceivingInfoWhitelist;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.ReceivingInfoWhitelistStatusEnum;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.oa.model.dto.enums.OaResultEnum;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 新增收货信息白名单 OA审批回调处理
 */
@Service
public class ReceivingInfoWhiteListAddCallback implements MqCallBack {

    private static final Logger log = LoggerFactory.getLogger(ReceivingInfoWhiteListAddCallback.class);

    @Autowired
    CusCustomerReceivingInfoWhitelistService receivingInfoWhitelistService;

    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    /**
     * oa调用回调接口处理
     *
     * @param processInstanceId oa审批单号
     * @param result            oa审批结果
     * @param status            oa审批状态
     */
    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        // The status argument appears only in this log line. The branch is chosen by result alone.
        log.info("新增收货信息白名单OA审批回调处理中,oaId:[{}],result:[{}],status:[{}]", processInstanceId, result, status);

        List<CusCustomerReceivingInfoWhitelist> receivingInfoWhitelists = receivingInfoWhitelistService.queryCustomerBlacklistByOaId(processInstanceId);
        if (CollUtil.isEmpty(receivingInfoWhitelists)) {
            log.error("oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
            // hutool's Assert throws IllegalArgumentException here, so an unknown OA id makes the
            // callback fail.
            Assert.isTrue(false, "oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
        }
        // ObjectUtil.equals compares without failing on a null status. Entries not in
        // ADD_APPROVING, for example those settled by an earlier callback, are dropped, which
        // makes a repeated callback a no-op.
        receivingInfoWhitelists = receivingInfoWhitelists.stream().filter(whitelist -> ObjectUtil.equals(whitelist.getStatus(), ReceivingInfoWhitelistStatusEnum.ADD_APPROVING.getCode())).collect(Collectors.toList());
        if (CollUtil.isEmpty(receivingInfoWhitelists)) {
            log.error("oaId：【{}】的单据未能找到审核中的单据，执行回调处理失败", processInstanceId);
            return;
        }

        // A result code matching none of the three branches leaves the entries unchanged and
        // writes no log.
        if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
            //审核通过
            receivingInfoWhitelists.forEach(cusCustomerBlacklist -> {
                cusCustomerBlacklist.setStatus(ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_PASS.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
                // The take-effect time is copied from the update time after
                // initialUpdateBaseDaoSystemValue has run. That way it matches whatever update
                // time that call left on the entity.
                cusCustomerBlacklist.setTakeEffectTime(cusCustomerBlacklist.getUpdateTime());

                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户收货信息白名单--新增收货信息白名单OA审批通过", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), null, "新增收货信息白名单OA审批通过");
            });
            // Saving the loaded entities writes back all of their fields, not only the status.
            receivingInfoWhitelistService.updateBatchById(receivingInfoWhitelists);
        } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
            //审核驳回
            receivingInfoWhitelists.forEach(cusCustomerBlacklist -> {
                // A rejected entry gets no take-effect time, and only the status and system values
                // change.
                cusCustomerBlacklist.setStatus(ReceivingInfoWhitelistStatusEnum.ADD_APPROVAL_REJECT.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);

                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户收货信息白名单--新增收货信息白名单OA审批未通过", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), null, "新增收货信息白名单OA审批未通过");
            });
            receivingInfoWhitelistService.updateBatchById(receivingInfoWhitelists);
        } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
            //撤销
            receivingInfoWhitelists.forEach(cusCustomerBlacklist -> {
                // Cancelling returns the entry to WAIT_APPROVAL rather than a rejected state, so
                // it can be submitted again.
                cusCustomerBlacklist.setStatus(ReceivingInfoWhitelistStatusEnum.WAIT_APPROVAL.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);

                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户收货信息白名单--新增收货信息白名单OA审批撤销", InnerLogTypeEnum.CUS_CUSTOMER_RECEIVING_INFO_WHITELIST.getCode(), null, "新增收货信息白名单OA审批撤销");
            });
            // Each branch saves the whole filtered list in one batch after every entry has been
            // changed and logged.
            receivingInfoWhitelistService.updateBatchById(receivingInfoWhitelists);
        }
    }
}
