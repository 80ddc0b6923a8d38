/*
 * Exposes four XXL-Job handlers, each calling one SyncCusOperator start method and reporting the
 * returned task name as the job's success message. Any Exception is caught, logged with its stack
 * trace, and reported as a job failure carrying only the exception message, so none escapes to the
 * scheduler.
 */
package com.valsalin.cus.sync.task;

import com.valsalin.cus.sync.SyncCusOperator;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
@Slf4j
public class SyncThirdAppCustomerTask {

    /**
     * Set through the Lombok-generated constructor and shared by all four handlers.
     */
    private final SyncCusOperator syncCusOperator;


    /**
     * 开始客户定时
     */
    @XxlJob("startSyncThirdAppCustomerTask")
    public void startSyncThirdAppCustomerTask() {
        try {
            String syncTaskName = syncCusOperator.startSyncCus();
            // String concatenation turns a null task name into the text "null" rather than
            // failing.
            XxlJobHelper.handleSuccess("SyncCusSuccess.TaskName=" + syncTaskName);
        } catch (Exception ex) {
            log.error("startSyncThirdAppCustomerTask.Exception", ex);
            // Only the message reaches the scheduler; the stack trace is kept just in the log line
            // above.
            XxlJobHelper.handleFail(ex.getMessage());
        }
    }

    /**
     * 开始客户全量同步任务
     */
    @XxlJob("startSyncThirdAppFullCustomerTask")
    public void startSyncThirdAppFullCustomerTask() {
        try {
            String syncTaskName = syncCusOperator.startSyncFullCus();
            // The message prefix differs per handler, which tells the runs apart in the job
            // results.
            XxlJobHelper.handleSuccess("SyncFullCusSuccess.TaskName=" + syncTaskName);
        } catch (Exception ex) {
            log.error("startSyncThirdAppFullCustomerTask.Exception", ex);
            XxlJobHelper.handleFail(ex.getMessage());
        }
    }

    /**
     * 开始客户商品定时
     */
    @XxlJob("startSyncThirdAppCustomerProductTask")
    public void startSyncThirdAppCustomerProductTask() {
        try {
            String syncTaskName = syncCusOperator.startSyncCusProduct();
            XxlJobHelper.handleSuccess("SyncCusProductSuccess.TaskName=" + syncTaskName);
        } catch (Exception ex) {
            log.error("startSyncThirdAppCustomerProductTask.Exception", ex);
            XxlJobHelper.handleFail(ex.getMessage());
        }
    }


    /**
     * 开始客户商品全量同步任务
     */
    @XxlJob("startSyncThirdAppFullCustomerProductTask")
    public void startSyncThirdAppFullCustomerProductTask() {
        try {
            String syncTaskName = syncCusOperator.startSyncFullCusProduct();
            XxlJobHelper.handleSuccess("SyncFullCusProductSuccess.TaskName=" + syncTaskName);
        } catch (Exception ex) {
            // Each handler logs under its own method name.
            log.error("startSyncThirdAppFullCustomerProductTask.Exception", ex);
            XxlJobHelper.handleFail(ex.getMessage());
        }
    }
}
