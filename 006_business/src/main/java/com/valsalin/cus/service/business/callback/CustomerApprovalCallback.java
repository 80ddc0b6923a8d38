/*
 * Applies OA workflow results to customer approval records found by process instance id, and
 * forwards the message to NonSalesCustomerApprovalCallback when no such record exists. Only
 * records still in the approving status are touched. The result code picks agree, refuse or cancel
 * handling. Each of these writes an InnerLog entry per record before one batch update, and
 * agreement can also trigger a notification SMS when the sendMsg flag in CusPropertyConfig is on.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sms.SmsHelper;
import com.valsalin.framework.sms.model.SmsMsg;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@AllArgsConstructor
public class CustomerApprovalCallback implements MqCallBack {

    private final CusCustomerApprovalService customerApprovalService;

    private final BaseDaoInitialService baseDaoInitialService;

    private final OaAdapter oaAdapter;

    private final SmsHelper smsHelper;

    private final CusPropertyConfig cusPropertyConfig;

    /**
     * Fallback handler that receives every message whose process instance id matches no customer
     * approval record here.
     */
    private final NonSalesCustomerApprovalCallback nonSalesCustomerApprovalCallback;


    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        if (log.isInfoEnabled()) {
            log.info("客户审批回调服务入参, processInstanceId:{}, status:{}, messageBody:{}", processInstanceId, status, result);
        }

        CusCustomerApprovalDTO dto = new CusCustomerApprovalDTO();
        dto.setOaId(processInstanceId);

        List<CusCustomerApproval> customerApprovals = customerApprovalService.listByCondition(dto);
        if (CollUtil.isEmpty(customerApprovals)) {
            nonSalesCustomerApprovalCallback.oaCallback(processInstanceId, result, status);
            return;
        }

        // Keeping only approving records means a message delivered again finds them already
        // passed, rejected or reset and changes nothing. If none remain, the message is dropped
        // without error.
        customerApprovals = customerApprovals.stream().filter(cusCustomerApproval ->
                StringUtils.equals(CustomerApprovalStatusEnum.APPROVING.getCode(), cusCustomerApproval.getApprovalStatus())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(customerApprovals)) {
            // A result code matching none of the three enum codes falls through and leaves the
            // records untouched, and the status argument is only logged.
            if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
                agreeProcess(customerApprovals);
            } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
                refuseProcess(customerApprovals, processInstanceId);

            } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
                cancelProcess(customerApprovals);
            }
        }
    }

    /**
     * Builds a fresh entity per record carrying only id, pass status, approve time and base system
     * values, so only those values are set on the objects handed to updateBatchById.
     */
    public void agreeProcess(List<CusCustomerApproval> customerApprovals) {
        List<CusCustomerApproval> cusCustomerApprovals = new ArrayList<>();
        customerApprovals.forEach(cusCustomerApproval -> {
            InnerLog.addLog(cusCustomerApproval.getId(), "审批通过", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "客户审批通过");
            CusCustomerApproval updateCustomerApproval = new CusCustomerApproval();
            updateCustomerApproval.setId(cusCustomerApproval.getId());
            updateCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_PASS.getCode());
            updateCustomerApproval.setApproveTime(new Date());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomerApproval);
            cusCustomerApprovals.add(updateCustomerApproval);
        });
        customerApprovalService.updateBatchById(cusCustomerApprovals);
        // The SMS step runs after the batch update on the calling thread, which is paused about 60
        // seconds first. An interrupt during the pause is logged and the SMS is then skipped.
        if (cusPropertyConfig.getSendMsg()) {
            // 发通知短信
            try {
                //等待1分钟左右
                Thread.sleep(60 * 1000);
                sendShortMsg(customerApprovals);
            } catch (InterruptedException e) {
                if (log.isErrorEnabled()) {
                    log.error("【sgResultToEcpTask】执行出错...", e);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Each approval's customer account phone becomes a key in the template parameter map with a
     * null value, so several records sharing one phone yield a single entry. The text is the fixed
     * template, and the smsHelper result is only logged at debug level.
     */
    public void sendShortMsg(List<CusCustomerApproval> customerApprovals) {

        List<String> phoneSms = new ArrayList<>();
        String smsCode = String.format("%06d", new Random().nextInt(1000000));
        Map<String, List<String>> stringListMap = new HashMap<>();
        phoneSms.add(smsCode);
        for (CusCustomerApproval customerApproval : customerApprovals) {
            stringListMap.put(customerApproval.getCustomerAccountPhone(), null);
        }
        SmsMsg smsMsg = new SmsMsg();
        smsMsg.setTemplateSms("【示例商城】亲，您在示例商城订货平台注册的账号已审批通过，请登录后继续完成激活流程！");
        smsMsg.setTempParamsMap(stringListMap);
        if (log.isDebugEnabled()) {
            log.debug("发送短信提醒账号审批通过{}", smsMsg.toString());
        }
        String smsResult = smsHelper.sendPersonalizedMsgByXml(smsMsg);
        if (log.isDebugEnabled()) {
            log.debug("发送短信结果{}", smsResult);
        }
    }

    /**
     * The reject reason is the remark of the first operation record whose result is "拒绝", if that
     * remark is not blank. It is only added to the log text, never stored on the record. A failed
     * OA lookup is logged, and the records are still rejected, only without a reason.
     */
    public void refuseProcess(List<CusCustomerApproval> customerApprovals, String processInstanceId) {
        List<CusCustomerApproval> cusCustomerApprovals = new ArrayList<>();
        String rejectReason = "";
        try {
            ApiResponse<OaProcessInstanceVO> oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(processInstanceId);
            List<OaProcessInstanceRecordVO> operateRecords = oaProcessInstanceRecord.getContent().getOperateRecords();
            //查找拒绝节点
            Optional<OaProcessInstanceRecordVO> firstReject = operateRecords.stream().filter(record -> StringUtils.equals(record.getOperationResult(), "拒绝")).findFirst();
            if (firstReject.isPresent()) {
                String remark = firstReject.get().getRemark();
                if (StringUtils.isNotBlank(remark)) {
                    rejectReason = "，驳回原因:" + remark;
                }
            }
        } catch (Exception e) {
            log.error("远程调用oa获取审批单信息失败:{}", e.getMessage());
        }
        // Same partial-entity pattern as agreeProcess but with the reject status, and no SMS is
        // sent on rejection.
        for (CusCustomerApproval customerApproval : customerApprovals) {
            InnerLog.addLog(customerApproval.getId(), "审批拒绝", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "审批拒绝" + rejectReason);
            CusCustomerApproval updateCustomerApproval = new CusCustomerApproval();
            updateCustomerApproval.setId(customerApproval.getId());
            updateCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_REJECT.getCode());
            updateCustomerApproval.setApproveTime(new Date());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomerApproval);
            cusCustomerApprovals.add(updateCustomerApproval);
        }
        customerApprovalService.updateBatchById(cusCustomerApprovals);

    }

    /**
     * Hands the records to customerApprovalService.updateOaMsg with the waiting status and a null
     * third argument. Unlike the other branches, it sets no approve time or base system values
     * here.
     */
    public void cancelProcess(List<CusCustomerApproval> customerApprovals) {
        customerApprovals.forEach(cusCustomerApproval ->
                InnerLog.addLog(cusCustomerApproval.getId(), "取消审批", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL.getCode(), null, "取消审批"));
        customerApprovalService.updateOaMsg(customerApprovals, CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode(), null);
    }
}
