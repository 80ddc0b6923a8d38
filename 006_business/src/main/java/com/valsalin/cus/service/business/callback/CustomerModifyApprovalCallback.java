/*
 * Handles the OA workflow result for a customer modification approval, looked up by its OA process
 * instance id. If no approval record exists, the callback does nothing. An agreed result delegates
 * applying the change to the approval business service. A refused result marks the record
 * rejected, with a reason taken from the OA operation history. A cancelled result puts it back to
 * waiting for approval. Each handled branch writes an inner log entry.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusCustomerApprovalService;
import com.valsalin.cus.model.dto.customer.CusCustomerApprovalDTO;
import com.valsalin.cus.model.entity.customer.CusCustomerApproval;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.customer.CusCustomerApprovalBiz;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 修改审批回调类
 */
@Service
public class CustomerModifyApprovalCallback implements MqCallBack {

    private static final Logger log = LoggerFactory.getLogger(CustomerModifyApprovalCallback.class);
    @Resource
    CusCustomerApprovalService customerApprovalService;

    @Resource
    BaseDaoInitialService baseDaoInitialService;

    @Resource
    OaAdapter oaAdapter;

    @Resource
    CusCustomerApprovalBiz customerApprovalBiz;

    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        if (log.isInfoEnabled()) {
            // The result code is logged under the messageBody label.
            log.info("客户修改审批回调服务入参, processInstanceId:{}, status:{}, messageBody:{}", processInstanceId, status, result);
        }
        CusCustomerApprovalDTO dto = new CusCustomerApprovalDTO();
        dto.setOaId(processInstanceId);
        // A single approval is expected per OA id; a null lookup silently skips all processing and
        // raises no error.
        CusCustomerApproval customerApproval = customerApprovalService.getByOaId(processInstanceId);
        if (ObjectUtil.isNotNull(customerApproval)) {
            // Result codes other than agree, refuse and cancel are ignored.
            if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
                agreeProcess(customerApproval);
            } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
                refuseProcess(customerApproval, processInstanceId);
            } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
                cancelProcess(customerApproval);
            }
        }
    }

    /**
     * 同意的流程
     */
    @LogAnnotation
    public void agreeProcess(CusCustomerApproval cusCustomerApproval) {
        // On this path, this class does not set the approval status itself; the update is left to
        // assembleUpdateCustomer.
        customerApprovalBiz.assembleUpdateCustomer(cusCustomerApproval);
        InnerLog.addLog(cusCustomerApproval.getId(), "修改审批通过", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL_MODIFY.getCode(), null, "修改审批通过");
    }

    /**
     * 拒绝流程
     */
    @LogAnnotation
    public void refuseProcess(CusCustomerApproval customerApproval, String processInstanceId) {
        String rejectReason = StringUtils.EMPTY;
        // The OA instance record is fetched only to build the rejection reason text.
        ApiResponse<OaProcessInstanceVO> oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(processInstanceId);
        // If the OA query is not successful, rejectReason stays empty and the rejection is still
        // saved, only without a reason in the log.
        if (oaProcessInstanceRecord.isSuccess()) {
            List<OaProcessInstanceRecordVO> operateRecords = oaProcessInstanceRecord.getContent().getOperateRecords();
            // The first operation record whose result text equals "拒绝" supplies the remark; later
            // rejections in the history are ignored.
            Optional<OaProcessInstanceRecordVO> rejectRecord = operateRecords.stream().filter(t -> StringUtils.equals(t.getOperationResult(), "拒绝")).findFirst();
            if (rejectRecord.isPresent()) {
                String remark = rejectRecord.get().getRemark();
                if (StringUtils.isNotBlank(remark)) {
                    // For a remark of "资料不全", the log text becomes "修改审批拒绝，驳回原因:资料不全".
                    rejectReason = "，驳回原因:" + remark;
                }
            }
        }

        // A new entity carrying only the id and the fields being changed is used for the update,
        // rather than the loaded record.
        CusCustomerApproval updateCustomerApproval = new CusCustomerApproval();
        updateCustomerApproval.setId(customerApproval.getId());
        // 审批状态
        updateCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_REJECT.getCode());
        updateCustomerApproval.setApproveTime(new Date());
        // The cancel user is fixed to id 1 with a fixed display name, since no real user performs
        // this step.
        updateCustomerApproval.setCancelUserId(1L);
        updateCustomerApproval.setCancelUserName("系统管理员");
        // The approve and cancel times come from separate new Date() calls, so they can differ by
        // a few milliseconds.
        updateCustomerApproval.setCancelTime(new Date());

        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomerApproval);
        customerApprovalService.updateById(updateCustomerApproval);
        InnerLog.addLog(customerApproval.getId(), "修改审批拒绝", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL_MODIFY.getCode(), null, "修改审批拒绝" + rejectReason);
    }

    /**
     * 取消流程
     */
    @LogAnnotation
    public void cancelProcess(CusCustomerApproval customerApproval) {
        // A cancelled OA flow sets the record back to WAIT_APPROVAL through updateOaMsg, passing a
        // one-element list and null as the last argument.
        customerApprovalService.updateOaMsg(Arrays.asList(customerApproval), CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode(),null);
        InnerLog.addLog(customerApproval.getId(), "取消修改审批", InnerLogTypeEnum.CUS_CUSTOMER_APPROVAL_MODIFY.getCode(), null, "取消修改审批");
    }

}
