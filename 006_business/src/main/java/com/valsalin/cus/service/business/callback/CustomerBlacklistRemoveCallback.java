/*
 * Handles the OA workflow result for requests to remove customers from the blacklist, updating
 * every blacklist row linked to the OA process instance. It loads the rows by OA id and fails with
 * an exception if there are none. It then keeps only rows still awaiting removal approval.
 * Depending on the result code, it rewrites their approval status (and, on approval, deactivates
 * them), stamps system update values, adds an inner log per row and saves them in one batch write.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerBlacklistRemoveCallback implements MqCallBack {

    private static final Logger log = LoggerFactory.getLogger(CustomerBlacklistRemoveCallback.class);


    @Autowired
    CusCustomerBlacklistService cusCustomerBlacklistService;

    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    /**
     * 移除黑名单OA审批回调
     *
     * @param processInstanceId
     * @param result
     * @param status
     */
    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        log.info("移除黑名单OA审批回调处理中,oaId:[{}],result:[{}],status:[{}]", processInstanceId, result, status);
        // One OA process instance can be linked to several blacklist rows, so the lookup returns a
        // list and every matching row is handled together.
        List<CusCustomerBlacklist> cusCustomerBlacklists = cusCustomerBlacklistService.queryCustomerBlacklistByOaId(processInstanceId);
        if (CollUtil.isEmpty(cusCustomerBlacklists)) {
            log.error("oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
            // Hutool's Assert.isTrue(false, ...) always throws an IllegalArgumentException with
            // the formatted message, so an unknown OA id aborts the callback instead of returning
            // quietly.
            Assert.isTrue(false, "oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
        }
        //oa 审批中<->移除黑名单审批单中的移除审批中
        cusCustomerBlacklists = cusCustomerBlacklists.stream().filter(e -> ObjectUtil.equals(e.getApprovalStatus(), BlacklistApprovalStatusEnum.REMOVE_APPROVING.getCode())).collect(Collectors.toList());
        // Only rows still in REMOVE_APPROVING are changed; if none remain, for example because a
        // repeated message already moved them on, it just logs and returns, so a duplicate
        // callback alters nothing.
        if (CollUtil.isEmpty(cusCustomerBlacklists)) {
            log.error("oaId：【{}】的单据未能找到审核中的单据，执行回调处理失败", processInstanceId);
            return;
        }

        // Result codes other than agree, refuse and cancel match no branch, so nothing is written.
        if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
            //审核通过
            cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
                cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.REMOVE_APPROVAL_PASS.getCode());
                // Only an approved removal deactivates the row; the reject and cancel branches
                // leave the activate status unchanged.
                cusCustomerBlacklist.setActivateStatus(BlacklistActivateStatusEnum.DEACTIVATED.getCode());

                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
                // This runs after the system-value initialisation, so the deactivate time copies
                // the update time as left by that call; placed earlier, it would copy the row's
                // previous update time.
                cusCustomerBlacklist.setDeactivateTime(cusCustomerBlacklist.getUpdateTime());
                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户黑名单--移除黑名单OA审批通过", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "移除黑名单OA审批通过");
            });
            // Rows are changed in memory inside the loop and written in one batch update
            // afterwards.
            cusCustomerBlacklistService.updateBatchById(cusCustomerBlacklists);
        } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
            //审批驳回
            cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
                cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.REMOVE_APPROVAL_REJECT.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);

                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户黑名单--移除黑名单OA审批未通过", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "移除黑名单OA审批未通过");
            });
            cusCustomerBlacklistService.updateBatchById(cusCustomerBlacklists);
        } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
            //审批撤销 --> 恢复为新增审批通过
            cusCustomerBlacklists.forEach(cusCustomerBlacklist -> {
                // A cancelled removal puts the row back to ADD_APPROVAL_PASS, the state of a
                // blacklist entry whose addition was approved.
                cusCustomerBlacklist.setApprovalStatus(BlacklistApprovalStatusEnum.ADD_APPROVAL_PASS.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerBlacklist);
                InnerLog.addLog(cusCustomerBlacklist.getId(), "客户黑名单--移除黑名单OA审批撤销", InnerLogTypeEnum.CUS_CUSTOMER_BLACKLIST.getCode(), null, "移除黑名单OA审批撤销");
            });
            cusCustomerBlacklistService.updateBatchById(cusCustomerBlacklists);
        }
    }
}
