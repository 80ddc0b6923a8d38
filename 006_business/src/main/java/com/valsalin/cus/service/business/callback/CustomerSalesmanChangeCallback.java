/*
 * Handles the OA approval callback for customer salesman change requests: it loads the salesman
 * rows tied to the process instance id, keeps only those still in approval, and branches on the
 * result code. On agreement it marks the rows approved and activated and hands them, with their
 * predecessor ids, to the repository. It then writes per-row salesman logs and per-customer
 * InnerLogs through saveBusinessLog, clears customer Redis keys and resyncs the accounts of both
 * old and new salesmen. Rejection and cancellation both change the loaded rows in place, write one
 * salesman log per row and one InnerLog per customer, then batch-update the rows. A result code
 * matching none of the three leaves everything untouched.
 */
package com.valsalin.cus.service.business.callback;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanLogService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesmanLog;
import com.valsalin.cus.service.business.OaAdapter;
import com.valsalin.cus.service.business.customer.CusRedisKeyCommonOperateBiz;
import com.valsalin.cus.service.business.enums.CustomerSalesmanTypeEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.SalesmanChangeActivateStatusEnum;
import com.valsalin.cus.service.business.enums.SalesmanChangeApprovalStatusEnum;
import com.valsalin.cus.service.business.mq.MqCallBack;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CustomerSalesmanChangeCallback implements MqCallBack {

    private final static Logger log = LoggerFactory.getLogger(CustomerSalesmanChangeCallback.class);

    @Resource
    private CusCustomerSalesmanService cusCustomerSalesmanRepositoryService;

    @Resource
    private CusCustomerRepositoryService cusCustomerRepositoryService;

    @Resource
    private OaAdapter oaAdapter;

    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @Resource
    private CusRedisKeyCommonOperateBiz cusRedisKeyCommonOperateBiz;

    @Resource
    private CusCustomerSalesmanLogService cusCustomerSalesmanLogService;

    /**
     * oa回调处理
     *
     * @param processInstanceId Flowable processInstanceId
     * @param result            响应结果
     * @param status            状态
     */
    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        log.info("负责业务员OA审批回调处理中,oaId:[{}],result:[{}],status:[{}]", processInstanceId, result, status);
        // oaId获取客户业务员
        List<CusCustomerSalesman> cusCustomerSalesmen = this.cusCustomerSalesmanRepositoryService.queryCustomerSalesmanByOaId(processInstanceId);
        // No row for the id is treated as an error: hutool's Assert.isTrue(false, ...) always
        // throws IllegalArgumentException, so the code after this block only runs with a non-empty
        // list.
        if (CollUtil.isEmpty(cusCustomerSalesmen)) {
            log.error("oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
            Assert.isTrue(false, "oaId：【{}】的单据未能找到单据，执行回调处理失败", processInstanceId);
        }
        // 只处理审核中的业务员
        cusCustomerSalesmen = cusCustomerSalesmen.stream().filter(salesman -> ObjectUtil.equals(salesman.getApprovalStatus(), SalesmanChangeApprovalStatusEnum.APPROVING.getCode())).collect(Collectors.toList());
        // Unlike the empty lookup above, having rows but none still approving only logs and
        // returns, so a repeated callback for an already settled instance ends here without
        // changes.
        if (CollUtil.isEmpty(cusCustomerSalesmen)) {
            log.error("oaId：【{}】的单据未能找到审核中的单据，执行回调处理失败", processInstanceId);
            return;
        }
        // A set, so each customer counts once even when several brand rows of one customer share
        // the same process; it drives the customer load, the InnerLogs and saveBusinessLog.
        Set<Long> cusCustomerIds = cusCustomerSalesmen.stream().map(CusCustomerSalesman::getCusCustomerId).collect(Collectors.toSet());

        List<CusCustomerSalesman> updateCusCustomerSalesmen = new ArrayList<>();
        if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
            // 同意，更新业务员信息
            List<CusCustomer> cusCustomers = cusCustomerRepositoryService.listByIds(cusCustomerIds);

            Set<Long> pidSet = new HashSet<>();
            cusCustomerSalesmen.forEach(customerSalesman -> {
                // A fresh object carrying only the id, the pass and activated codes and the system
                // update values is queued instead of changing the loaded row, so the loaded rows
                // stay as read for saveBusinessLog and the salesman id list below.
                CusCustomerSalesman updateCusCustomerSalesman = new CusCustomerSalesman();
                updateCusCustomerSalesman.setId(customerSalesman.getId());
                updateCusCustomerSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.APPROVAL_PASS.getCode());
                updateCusCustomerSalesman.setActivateStatus(SalesmanChangeActivateStatusEnum.ACTIVATED.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateCusCustomerSalesman);
                // pid links this row to the salesman row it replaces; saveBusinessLog matches old
                // rows against it by id.
                pidSet.add(customerSalesman.getPid());

                updateCusCustomerSalesmen.add(updateCusCustomerSalesman);
            });

            // 查询旧的业务员信息
            List<CusCustomerSalesman> oldSalesmen = this.cusCustomerSalesmanRepositoryService.listByIds(pidSet);

            cusCustomerSalesmanRepositoryService.updateCusSalesmenAndRemoveOld(updateCusCustomerSalesmen, pidSet);

            saveBusinessLog(cusCustomerIds, cusCustomerSalesmen, oldSalesmen);

            cusRedisKeyCommonOperateBiz.redisKeyDelete(cusCustomers);

            Set<Long> salesmanIdsNeedRefreshCache = new HashSet<>();

            // Accounts of the incoming and outgoing salesmen are both resynced; the set drops
            // repeats, e.g. new ids [7, 8] and old ids [7] give {7, 8}.
            List<Long> newSalesIds = cusCustomerSalesmen.stream().map(CusCustomerSalesman::getMdmSalesmanId).collect(Collectors.toList());
            List<Long> oldSalesIds = oldSalesmen.stream().map(CusCustomerSalesman::getMdmSalesmanId).collect(Collectors.toList());

            salesmanIdsNeedRefreshCache.addAll(newSalesIds);
            salesmanIdsNeedRefreshCache.addAll(oldSalesIds);

            cusRedisKeyCommonOperateBiz.synAccountCustomerInfo(salesmanIdsNeedRefreshCache);
        } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
            // 查询审批历史记录 获取拒绝理由
            ApiResponse<OaProcessInstanceVO> oaProcessInstanceRecord = oaAdapter.getOaProcessInstanceRecord(processInstanceId);
            // A failed OA lookup yields an empty list, so no reject reason is found and the rows
            // keep whatever rejectReason they already had; the rejection itself still goes
            // through.
            List<OaProcessInstanceRecordVO> operateRecords = oaProcessInstanceRecord.isSuccess() ? oaProcessInstanceRecord.getContent().getOperateRecords() : new ArrayList<>();
            // 获取operationResult(审批结果) = "拒绝" 的 remark 拒绝理由
            Optional<OaProcessInstanceRecordVO> rejectRecord = operateRecords.stream().filter(record -> StringUtils.equals(record.getOperationResult(), "拒绝")).findFirst();

            // 拒绝修改业务员为审批驳回 写入拒绝的理由
            List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();
            cusCustomerSalesmen.forEach(customerSalesman -> {
                // Here the loaded rows themselves are changed and later written back whole, unlike
                // the agree path; the log entry reads getRejectReason after the possible
                // overwrite, so it carries the OA remark when one was found.
                customerSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.APPROVAL_REJECT.getCode());
                rejectRecord.ifPresent(oaProcessInstanceRecordVO -> customerSalesman.setRejectReason(oaProcessInstanceRecordVO.getRemark()));
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerSalesman);
                CusCustomerSalesmanLog cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(customerSalesman.getCusCustomerId(), customerSalesman.getPsBrandId(), customerSalesman.getType(), "审批驳回", customerSalesman.getRejectReason());
                cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
            });

            // One InnerLog per distinct customer, since cusCustomerIds is a set, while the
            // salesman logs are one per row.
            for (Long customerId : cusCustomerIds) {
                InnerLog.addLog(customerId,"客户业务员--业务员变更审批未通过", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "业务员变更审批未通过");
            }

            cusCustomerSalesmanRepositoryService.updateBatchById(cusCustomerSalesmen);
            cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);
        } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
            cancelProcess(cusCustomerSalesmen);
        }
    }

    /**
     * For each customer, pairs every one of its new rows with the old row whose id equals its pid:
     * a match counts as a change, no match as an addition. Each new row yields one salesman log,
     * and each customer yields one InnerLog whose text lists the changes first and then the
     * additions. All salesman logs are saved in one batch at the end. Because every customer scans
     * all new rows, the work grows with customers times rows.
     */
    private void saveBusinessLog(Set<Long> cusCustomerIds, List<CusCustomerSalesman> newCusSalesmen, List<CusCustomerSalesman> oldCusSalesmen) {
        List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();
        for (Long customerId : cusCustomerIds) {
            StringBuilder logMessage = new StringBuilder();
            List<String> changeList = new ArrayList<>();
            List<String> addList = new ArrayList<>();
            // 与旧的品牌 业务员进行比对找出 哪些品牌 业务员做了修改
            for (CusCustomerSalesman newCusSalesman : newCusSalesmen) {
                if (ObjectUtil.equals(newCusSalesman.getCusCustomerId(), customerId)) {
                    Optional<CusCustomerSalesman> oldCusSalesmanOptional = oldCusSalesmen.stream()
                            .filter(oldSalesman -> ObjectUtil.equals(oldSalesman.getId(), newCusSalesman.getPid()))
                            .findFirst();
                    StringBuilder sb = new StringBuilder();
                    if (oldCusSalesmanOptional.isPresent()) {
                        CusCustomerSalesman oldCusSalesman = oldCusSalesmanOptional.get();
                        // Type DEFAULT omits the brand, any other type names it; e.g. old salesman
                        // A, new B, default type gives "[默认业务员:A->B] ".
                        if (StringUtils.equals(newCusSalesman.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
                            changeList.add(sb.append("[默认业务员:").append(oldCusSalesman.getMdmSalesmanName()).append("->").append(newCusSalesman.getMdmSalesmanName()).append("] ").toString());
                        } else {
                            changeList.add(sb.append("[品牌:").append(newCusSalesman.getPsBrandName()).append(" 业务员:").append(oldCusSalesman.getMdmSalesmanName()).append("->").append(newCusSalesman.getMdmSalesmanName()).append("] ").toString());
                        }
                        // 为负责业务员 生成日志
                        CusCustomerSalesmanLog cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(newCusSalesman.getCusCustomerId(), newCusSalesman.getPsBrandId(), newCusSalesman.getType(), "审批通过", "负责业务员【" + oldCusSalesman.getMdmSalesmanName() + "/" + oldCusSalesman.getMdmCauseDeptName() + "】变更为【" + newCusSalesman.getMdmSalesmanName() + "/" + newCusSalesman.getMdmCauseDeptName() + "】");
                        cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
                    } else {
                        // 如果找不到对应的业务员 就不属于变更 而是属于新增
                        StringBuilder content = new StringBuilder();
                        if (StringUtils.equals(newCusSalesman.getType(), CustomerSalesmanTypeEnum.DEFAULT.getCode())) {
                            addList.add(sb.append("[默认业务员:").append(newCusSalesman.getMdmSalesmanName()).append("] ").toString());
                        } else {
                            addList.add(sb.append("[品牌:").append(newCusSalesman.getPsBrandName()).append(" 业务员:").append(newCusSalesman.getMdmSalesmanName()).append("] ").toString());
                            content.append("品牌:【").append(newCusSalesman.getPsBrandName()).append("】");
                        }

                        // 为负责业务员 生成日志
                        content.append("新增").append(CustomerSalesmanTypeEnum.getBriefDescByCode(newCusSalesman.getType())).append("负责业务员:【").append(newCusSalesman.getMdmSalesmanName()).append("/").append(newCusSalesman.getMdmCauseDeptName()).append("】");
                        CusCustomerSalesmanLog cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(newCusSalesman.getCusCustomerId(), newCusSalesman.getPsBrandId(), newCusSalesman.getType(), "审批通过", content.toString());
                        cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
                    }
                }
            }

            if (CollUtil.isNotEmpty(changeList)) {
                logMessage.append("以下品牌业务员变更:");
                for (String message : changeList) {
                    logMessage.append(message);
                }
            }
            if (CollUtil.isNotEmpty(addList)) {
                logMessage.append("以下品牌业务员新增:");
                for (String message : addList) {
                    logMessage.append(message);
                }
            }
            // The wrapper is added last so it surrounds both sections; with a single default
            // change from A to B the message becomes 业务员变更审批通过:{以下品牌业务员变更:[默认业务员:A->B] }.
            logMessage.insert(0, "业务员变更审批通过:{").append("}");
            InnerLog.addLog(customerId, "客户业务员--业务员变更审批通过", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, String.valueOf(logMessage));
        }
        log.info("审批通过回调保存日志:{}", cusCustomerSalesmanLogs);
        cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);
    }

    /**
     * Puts each given row back to WAIT_APPROVAL rather than a final status, writes a cancel log
     * per row and an InnerLog per customer, then batch-updates the rows and saves the logs. It
     * does not check the rows' status itself; here it only receives rows already filtered to the
     * approving status, so other callers must pass just the rows they mean to reset.
     */
    public void cancelProcess(List<CusCustomerSalesman> cusCustomerSalesmen) {
        List<CusCustomerSalesmanLog> cusCustomerSalesmanLogs = new ArrayList<>();
        // The ids are distinct, so a customer with several rows gets one cancel InnerLog, like
        // the other paths.
        List<Long> customerIds = cusCustomerSalesmen.stream().map(CusCustomerSalesman::getCusCustomerId).distinct().collect(Collectors.toList());
        cusCustomerSalesmen.forEach(customerSalesman -> {
            customerSalesman.setApprovalStatus(SalesmanChangeApprovalStatusEnum.WAIT_APPROVAL.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(customerSalesman);
            CusCustomerSalesmanLog cusCustomerSalesmanLog = cusCustomerSalesmanLogService.generateLog(customerSalesman.getCusCustomerId(), customerSalesman.getPsBrandId(), customerSalesman.getType(), "审批撤销", "业务员变更审批撤销");
            cusCustomerSalesmanLogs.add(cusCustomerSalesmanLog);
        });

        for (Long customerId : customerIds) {
            InnerLog.addLog(customerId, "客户业务员--业务员变更审批撤销", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "业务员变更审批撤销");
        }
        cusCustomerSalesmanRepositoryService.updateBatchById(cusCustomerSalesmen);
        cusCustomerSalesmanLogService.saveBatch(cusCustomerSalesmanLogs);
    }

}
