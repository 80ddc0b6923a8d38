/*
 * Applies OA workflow results to customer blacklist entries awaiting approval to be added. Entries
 * are loaded by OA id and narrowed to those in the add-approving status. Depending on the result
 * code, they are then moved to passed and activated, rejected, or back to waiting. Each branch
 * changes the loaded entities in place, sets base system values and writes an InnerLog entry per
 * entry, then saves the list with one batch update.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusCustomerBlacklistService;
import com.valsalin.cus.model.entity.customer.CusCustomerBlacklist;
import com.valsalin.cus.service.business.enums.BlacklistActivateStatusEnum;
import com.valsalin.cus.service.business.enums.BlacklistApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.oa.model.dto.enums.OaResultEnum;

import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class CustomerBlacklistAddCallback implements MqCallBack {
    @Autowired
    CusCustomerBlacklistService cusCustomerBlacklistService;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        log.info("新增黑名单OA审批回调处理中,oaId:[{}],result:[{}],status:[{}]", processInstanceId, result, status);
        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.queryCustomerBlacklistByOaId(processInstanceId);
        // If no entry has this OA id, the hutool Assert throws IllegalArgumentException with the
        // id filled into the {} placeholder, so the message handler sees a failure rather than a
        // quiet return.
        if (CollUtil.isEmpty(cusCustomerBlacklists)) {
            log.error("oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
            Assert.isTrue(false, "oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
        }
        // Entries that exist but are no longer add-approving count as already handled: this is
        // logged and the method returns normally, so a redelivered result changes nothing.
        cusCustomerBlacklists = cusCustomerBlacklists.stream().filter(blacklist -> ObjectUtil.equals(blacklist.getApprovalStatus(), BlacklistApprovalStatusEnum.ADD_APPROVING.getCode())).collect(Collectors.toList());
        if (CollUtil.isEmpty(cusCustomerBlacklists)) {
            log.error("oaId：【{}】的单据未能找到审核中的单据，执行回调处理失败", processInstanceId);
            return;
        }
        // A result code matching none of the branches leaves the entries unsaved.
        if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
            cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
                // 回调更新,新增黑名单审批通过,自动激活
                cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.ADD_APPROVAL_PASS.getCode());
                cusCustomerBlacklist.setActivateStatus(BlacklistActivateStatusEnum.ACTIVATED.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
                // The activate time is read from the update time only after
                // initialUpdateBaseDaoSystemValue has run, so both carry whatever value that call
                // stored. Swapping these lines would copy the update time loaded from the database
                // instead.
                cusCustomerBlacklist.setActivateTime(cusCustomerBlacklist.getUpdateTime());
                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户黑名单--新增黑名单OA审批通过", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "新增黑名单OA审批通过");
            });
            cusCustomerBlacklistService.updateBatchById(cusCustomerBlacklists);
        } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
            cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
                // Rejection leaves the activate status and activate time as they were loaded.
                cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.ADD_APPROVAL_REJECT.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户黑名单--新增黑名单OA审批未通过", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "新增黑名单OA审批未通过");
            });
            cusCustomerBlacklistService.updateBatchById(cusCustomerBlacklists);
        } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
            cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
                // Cancelling resets the approval status to waiting and leaves the activation
                // fields unchanged.
                cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.WAIT_APPROVAL.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户黑名单--新增黑名单OA审批撤销", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "新增黑名单OA审批撤销");

            });
            cusCustomerBlacklistService.updateBatchById(cusCustomerBlacklists);
        }
    }
}
