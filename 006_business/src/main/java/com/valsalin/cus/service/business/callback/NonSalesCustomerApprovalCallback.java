/*
 * Applies an OA approval result to the non-sales customers bound to one process instance.
 * oaCallback loads the customers by OA id and keeps only those still awaiting approval. It then
 * hands them to agreeProcess, refuseProcess or cancelProcess according to the result code. Each
 * branch writes a per-customer inner log and builds update objects that carry only the id and the
 * changed fields. Approval also stamps the activation time on the customers' salesman rows and
 * saves both sets in one repository call.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.enums.CustomerApprovalStatusEnum;
import com.valsalin.cus.service.business.enums.CustomerEnableStatusEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 非销货型客户审核-回调服务
 */
@Service
@RequiredArgsConstructor
public class NonSalesCustomerApprovalCallback {

    private static final Logger log = LoggerFactory.getLogger(NonSalesCustomerApprovalCallback.class);

    private final CusCustomerRepositoryService cusCustomerRepositoryService;

    private final CusCustomerSalesmanService cusCustomerSalesmanService;

    private final BaseDaoInitialService baseDaoInitialService;

    private final OaAdapter oaAdapter;

    /**
     * OA审批回调
     *
     * @param processInstanceId
     * @param result
     * @param status
     */
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        if (log.isInfoEnabled()) {
            log.info("非销货型客户审批回调服务入参, processInstanceId:{}, status:{}, messageBody:{}", processInstanceId, status, result);
        }
        // A process instance can cover several customers, so every customer carrying this OA id is
        // handled in the same callback.
        List<CusCustomer> cusCustomers = cusCustomerRepositoryService.queryByOaId(processInstanceId);
        if (CollUtil.isEmpty(cusCustomers)) {
            log.error("oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
            // With no customer for the OA id, hutool's Assert throws IllegalArgumentException, so
            // the callback fails instead of passing silently.
            Assert.isTrue(false, "oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
        }
        // Only customers still in APPROVING are changed. A repeated callback for an instance that
        // has already been settled therefore finds nothing here and returns without writing.
        cusCustomers = cusCustomers.stream().filter(cusCustomerApproval -> StringUtils.equals(CustomerApprovalStatusEnum.APPROVING.getCode(), cusCustomerApproval.getApprovalStatus())).collect(Collectors.toList());
        if (CollUtil.isEmpty(cusCustomers)) {
            log.error("oaId：【{}】的单据未能找到审核中的单据，执行回调处理失败", processInstanceId);
            return;
        }
        if (CollUtil.isNotEmpty(cusCustomers)) {
            //审核通过
            if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
                this.agreeProcess(cusCustomers);
            }
            //驳回
            else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
                this.refuseProcess(cusCustomers, processInstanceId);
            }
            //撤销
            else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
                this.cancelProcess(cusCustomers);
            }
        }
    }

    /**
     * 通过流程
     *
     * @param cusCustomers
     */
    public void agreeProcess(List<CusCustomer> cusCustomers) {
        if (log.isInfoEnabled()) {
            log.info("开始执行通过流程");
        }
        // Each update object is new rather than the loaded entity, so it holds only the id, the
        // enable and approval status, and the approve time, plus whatever
        // initialUpdateBaseDaoSystemValue fills in.
        List<CusCustomer> updateCustomers = new ArrayList<>();
        cusCustomers.forEach(customer -> {
            // The log entry is added per customer before its update object is built. With two
            // customers, two log entries and two update objects are produced.
            InnerLog.addLog(customer.getId(), "审批通过", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户审批通过");

            CusCustomer updateCustomer = new CusCustomer();
            updateCustomer.setId(customer.getId());
            updateCustomer.setEnableStatus(CustomerEnableStatusEnum.ENABLED.getCode());
            updateCustomer.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_PASS.getCode());
            updateCustomer.setApproveTime(new Date());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomer);
            updateCustomers.add(updateCustomer);
        });
        // The ids are taken from the update objects, which share their ids with the filtered
        // customers, to find the salesman rows to activate.
        List<Long> cusIds = updateCustomers.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<CusCustomerSalesman> updateCusSalesmen = new ArrayList<>();
        // Every salesman row linked to the approved customers gets its activation time set.
        List<CusCustomerSalesman> cusCustomerSalesmen = cusCustomerSalesmanService.querySalesmanByCusIds(cusIds);
        for (CusCustomerSalesman cusCustomerSalesman : cusCustomerSalesmen) {
            CusCustomerSalesman updateCusSalesman = new CusCustomerSalesman();
            updateCusSalesman.setId(cusCustomerSalesman.getId());
            updateCusSalesman.setActivateTime(new Date());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCusSalesman);
            updateCusSalesmen.add(updateCusSalesman);
        }

        // Customers and salesmen are written through one repository method rather than two
        // separate batch updates.
        cusCustomerRepositoryService.updateCustomerAndCusSalesman(updateCustomers, updateCusSalesmen);
    }

    /**
     * 驳回流程
     *
     * @param cusCustomers
     */
    public void refuseProcess(List<CusCustomer> cusCustomers, String processInstanceId) {
        if (log.isInfoEnabled()) {
            log.info("开始执行驳回流程");
        }
        List<CusCustomer> updateCustomers = new ArrayList<>();
        // The reason starts empty, so without a usable OA record the log text is just "审批拒绝".
        String rejectReason = "";
        try {
            //请求oa接口，再取一遍最新的审批拒绝原因记录到客户日志中
            ApiResponse<OaProcessInstanceVO> oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(processInstanceId);
            // getContent() or getOperateRecords() returning null throws here, and the catch below
            // turns that into a log line.
            List<OaProcessInstanceRecordVO> operateRecords = oaProcessInstanceRecord.getContent().getOperateRecords();
            // Only the first record whose operation result is "拒绝" supplies the reason, and later
            // rejections are ignored.
            Optional<OaProcessInstanceRecordVO> rejectRecord = operateRecords.stream().filter(record -> StringUtils.equals(record.getOperationResult(), "拒绝")).findFirst();
            if (rejectRecord.isPresent()) {
                String remark = rejectRecord.get().getRemark();
                // A blank remark adds nothing. A remark "资料不全" makes the log text
                // "审批拒绝，驳回原因:资料不全".
                if (StringUtils.isNotBlank(remark)) {
                    rejectReason = "，驳回原因:" + remark;
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged and the stack trace is dropped.
            log.error("远程调用oa获取审批单信息失败:{}", e.getMessage());
        }

        // The status update runs after the OA lookup, so a failed lookup, including a null content
        // in the OA response, only leaves the reason out and the customers are still rejected.
        for (CusCustomer customer : cusCustomers) {
            InnerLog.addLog(customer.getId(), "审批拒绝", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "审批拒绝" + rejectReason);

            CusCustomer updateCustomerApproval = new CusCustomer();
            updateCustomerApproval.setId(customer.getId());
            // Rejection sets the approval status and approve time but leaves the enable status as
            // it was.
            updateCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.APPROVAL_REJECT.getCode());
            updateCustomerApproval.setApproveTime(new Date());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomerApproval);
            updateCustomers.add(updateCustomerApproval);
        }
        // Salesman rows are not touched on rejection, so updateBatchById on the customers is
        // enough.
        cusCustomerRepositoryService.updateBatchById(updateCustomers);
    }

    /**
     * 撤销流程
     *
     * @param cusCustomers
     */
    public void cancelProcess(List<CusCustomer> cusCustomers) {
        if (log.isInfoEnabled()) {
            log.info("开始执行撤销流程");
        }

        List<CusCustomer> updateCustomers = new ArrayList<>();
        cusCustomers.forEach(customer -> {
            InnerLog.addLog(customer.getId(), "取消审批", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "取消审批");

            CusCustomer updateCustomerApproval = new CusCustomer();
            updateCustomerApproval.setId(customer.getId());
            // Cancelling returns the customer to WAIT_APPROVAL without setting an approve time.
            // This leaves it ready for a new submission.
            updateCustomerApproval.setApprovalStatus(CustomerApprovalStatusEnum.WAIT_APPROVAL.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCustomerApproval);
            updateCustomers.add(updateCustomerApproval);
        });
        // Like rejection, cancellation writes only the customer rows.
        cusCustomerRepositoryService.updateBatchById(updateCustomers);
    }

}
