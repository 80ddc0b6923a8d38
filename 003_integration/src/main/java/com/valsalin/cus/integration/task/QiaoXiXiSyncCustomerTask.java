/*
 * Exposes the customer price sync as an XXL-Job handler named "syncSapCustomerPriceTask", calling
 * the injected sync component and reporting the outcome to the scheduler.
 */
package com.valsalin.cus.integration.task;

import com.valsalin.cus.integration.QiaoXiXiSyncCustomerPrice;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * sap同步客户商品的价格列表
 *
 */
@Component
@Slf4j
@RequiredArgsConstructor
public class QiaoXiXiSyncCustomerTask {

    /**
     * Set through the Lombok-generated constructor, which takes every final field.
     */
    private final QiaoXiXiSyncCustomerPrice syncCustomerPrice;

    /**
     * sap同步客户商品的价格列表 定时任务
     */
    @XxlJob("syncSapCustomerPriceTask")
    public void syncSapCustomerPriceTask(String param) {
        if (log.isDebugEnabled()) {
            log.debug("Start.SyncSapCustomerPriceTask");
        }
        try {
            // Any exception thrown here is caught below, so the scheduler receives a failure
            // result.
            syncCustomerPrice.startSyncCustomerPrice();
            XxlJobHelper.handleSuccess("success!");
        } catch (Exception ex) {
            log.error("syncSapCustomerPriceTask.Exception", ex);
            // If the exception has a null message, the reported text becomes "Failed!null".
            XxlJobHelper.handleFail("Failed!" + ex.getMessage());
        }
    }
}
