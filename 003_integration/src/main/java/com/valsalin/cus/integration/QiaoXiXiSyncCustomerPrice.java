/*
 * Pulls SAP customer condition prices page by page and writes them into the local price
 * repository, using a timestamp kept in Redis to make each run incremental. startSyncCustomerPrice
 * reads the last stored start time and shifts it back eight hours plus a configured overlap. It
 * then requests pages of 100 from that point with no end bound, saving each page's records before
 * checking its success flag. Records are matched to existing rows by condition table, sales
 * organization, customer group, customer and material, reusing the found ID or generating a new
 * one. The run's start time is written back to Redis only when every page succeeded.
 */
package com.valsalin.cus.integration;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.integration.config.SyncSapUserPriceConfig;
import com.valsalin.cus.integration.dao.SapCloudCustomerPriceRepository;
import com.valsalin.cus.integration.model.entity.SapCloudCustomerPriceModel;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.integration.sap.client.impl.SapCloudCustomerPriceClient;
import com.valsalin.integration.sap.client.model.response.SapCloudCustomerPrice;
import com.valsalin.integration.sap.client.model.response.SelectSapCloudResponse;

import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * 客户价格信息同步
 */
@Slf4j
@Component
public class QiaoXiXiSyncCustomerPrice {

    private final SapCloudCustomerPriceClient customerPriceClient;
    private final SapCloudCustomerPriceRepository cloudCustomerPriceRepository;
    private final IdSequenceGenerator idGenerator;
    private final SyncSapUserPriceConfig syncSapUserPriceConfig;


    /**
     * buildSyncCustomerPriceRedisKey  构建Redis Key
     *
     * @return .
     */
    private String buildSyncCustomerPriceRedisKey() {
        // One fixed key, so every instance of the job reads and writes the same last-sync
        // timestamp.
        return "valsalin:cus:sync:qiaoxixi:customer_price:last_sync_time";
    }

    /**
     * selectSyncCustomerPriceLastTime  客户价格信息上次同步时间
     *
     * @return .
     */
    private Date selectSyncCustomerPriceLastTime() {
        String redisKey = buildSyncCustomerPriceRedisKey();
        // The value is a yyyy-MM-dd HH:mm:ss string; a missing or empty value means no previous
        // run and yields a null begin date.
        String lastSyncValue = (String) RedisHelper.getRedisTemplate().opsForValue().get(redisKey);
        if (StringUtils.isEmpty(lastSyncValue)) {
            return null;
        }
        try {
            // Parsing uses the JVM default time zone. With a stored 10:00 and a 5-minute overlap,
            // the begin time becomes 01:55: 10:00 minus 8 hours, then minus 5 minutes.
            Date lastSyncTime = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").parse(lastSyncValue);
            //sap时间减八小时
            lastSyncTime = DateUtils.addHours(lastSyncTime, -8);
            //冗余时间
            lastSyncTime = DateUtils.addMinutes(lastSyncTime, -syncSapUserPriceConfig.getRedundancySyncUserPriceMinutes());

            return lastSyncTime;
        } catch (Exception ex) {
            // An unparsable value is logged and handled like no previous run, returning null.
            log.error("ParseCustomerPriceLastSyncTime.Exception.Value={}", lastSyncValue, ex);
        }
        return null;
    }

    /**
     * saveSyncCustomerPriceLastTime  保存客户价格信息最近一次同步时间
     *
     * @param lastBeginTime .
     */
    private void saveSyncCustomerPriceLastTime(Date lastBeginTime) {
        String redisKey = buildSyncCustomerPriceRedisKey();
        // Stored unshifted in local time; the eight-hour and overlap adjustments are applied only
        // when the value is read back.
        String saveRedisValue = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(lastBeginTime);
        RedisHelper.getRedisTemplate().opsForValue().set(redisKey, saveRedisValue);
    }

    /**
     * saveCustomerPriceModel  保存客户价格模型
     *
     * @param customerPriceResponse .
     */
    private void saveCustomerPriceModel(SelectSapCloudResponse<List<SapCloudCustomerPrice>> customerPriceResponse) {
        // Records are saved whenever the page reports success, before the caller's own check; a
        // failed or empty page saves nothing.
        if (customerPriceResponse.success() && CollectionUtils.isNotEmpty(customerPriceResponse.getContent())) {
            for (SapCloudCustomerPrice customerPriceInfo : customerPriceResponse.getContent()) {
                // Each record has its own try block, so a bad record is logged and skipped without
                // stopping the rest of the page.
                try {
                    //条件记录编号不能不存在
                    if (StringUtils.isEmpty(customerPriceInfo.getConditionRecord())) {
                        log.warn("CustomerPriceInfo.ConditionRecord.IsEmpty.Value={}", JSONObject.toJSONString(customerPriceInfo));
                        continue;
                    }
                    //条件表编号不能不存在
                    if (StringUtils.isEmpty(customerPriceInfo.getConditionTable())) {
                        log.warn("CustomerPriceInfo.ConditionTable.IsEmpty.Value={}", JSONObject.toJSONString(customerPriceInfo));
                        continue;
                    }
                    SapCloudCustomerPriceModel saveCustomerPriceModel = new SapCloudCustomerPriceModel();
                    // Spring BeanUtils copies properties with matching names; the ID is set
                    // separately below.
                    BeanUtils.copyProperties(customerPriceInfo, saveCustomerPriceModel);
                    //根据条件表查询Sap客户条件协议价格是否存在
                    List<SapCloudCustomerPriceModel> findCustomerPriceModelList = cloudCustomerPriceRepository.selectCustomerPriceInfo(saveCustomerPriceModel.getConditionTable()
                            , saveCustomerPriceModel.getSalesOrganization()
                            , saveCustomerPriceModel.getCustomerGroup()
                            , saveCustomerPriceModel.getCustomer()
                            , saveCustomerPriceModel.getMaterial());
                    // If the lookup returns several rows, the first row's ID is reused and only
                    // that row is written.
                    if (CollectionUtils.isEmpty(findCustomerPriceModelList)) {
                        //不存在则生成新的ID
                        saveCustomerPriceModel.setId(idGenerator.generateId(SapCloudCustomerPriceModel.class));
                    } else {
                        //存在则使用已有记录ID
                        saveCustomerPriceModel.setId(findCustomerPriceModelList.get(0).getId());
                    }
                    // A record seen again in the overlap window reuses its existing row's ID
                    // instead of getting a new one.
                    cloudCustomerPriceRepository.saveOrUpdate(saveCustomerPriceModel);
                } catch (Exception ex) {
                    log.error("startSyncCustomerPrice.SaveCustomerPriceModel.Exception.Value={}", JSONObject.toJSONString(customerPriceInfo), ex);
                }
            }
        }
    }

    /**
     * startSyncCustomerPrice  同步客户价格信息(客户条件协议价格查询)
     */
    public void startSyncCustomerPrice() {
        Date beginDate = selectSyncCustomerPriceLastTime();
        // The end date stays null for every page request of the run.
        Date endDate = null;
        int pageIndex = 1, pageSize = 100;
        //获取当前同步时间
        Date startSyncDateTime = new Date();
        SelectSapCloudResponse<List<SapCloudCustomerPrice>> customerPriceResponse
                = customerPriceClient.selectCustomerGroupPriceList(beginDate, endDate, pageIndex, pageSize);
        if (log.isDebugEnabled()) {
            log.debug("SelectCustomerGroupPriceList.BeginDate={};EndDate={};PageIndex={};PageSize={};Response={}",
                    beginDate, endDate, pageIndex, pageSize, JSONObject.toJSONString(customerPriceResponse));
        }
        //保存客户价格模型
        saveCustomerPriceModel(customerPriceResponse);
        // A failed first page ends the run without saving the sync time, so the next run starts
        // from the same point.
        if (!customerPriceResponse.success()) {
            log.error("StartSyncCustomerPrice.Unsuccessful.PageIndex={};", pageIndex);
            return;
        }
        // Paging follows the page index and page count SAP returns. A failure on any later page
        // ends paging, and the sync time below is not saved.
        while (customerPriceResponse.getPageIndex() < customerPriceResponse.getPages()) {
            try {
                pageIndex = pageIndex + 1;
                customerPriceResponse
                        = customerPriceClient.selectCustomerGroupPriceList(beginDate, endDate, pageIndex, pageSize);
                if (log.isDebugEnabled()) {
                    log.debug("SelectCustomerGroupPriceList.BeginDate={};EndDate={};PageIndex={};PageSize={};Response={}",
                            beginDate, endDate, pageIndex, pageSize, JSONObject.toJSONString(customerPriceResponse));
                }

                //保存客户价格模型
                saveCustomerPriceModel(customerPriceResponse);
                if (!customerPriceResponse.success()) {
                    log.error("StartSyncCustomerPrice.Unsuccessful.PageIndex={};", pageIndex);
                    return;
                }
            } catch (Exception ex) {
                log.error("StartSyncCustomerPrice.Exception.PageIndex={};", pageIndex, ex);
                return;
            }
        }
        // Reached only after every page succeeded.
        saveSyncCustomerPriceLastTime(startSyncDateTime);
    }

    public QiaoXiXiSyncCustomerPrice(final SapCloudCustomerPriceClient customerPriceClient,
                                     final SapCloudCustomerPriceRepository cloudCustomerPriceRepository,
                                     final IdSequenceGenerator idGenerator, SyncSapUserPriceConfig syncSapUserPriceConfig) {
        this.customerPriceClient = customerPriceClient;
        this.cloudCustomerPriceRepository = cloudCustomerPriceRepository;
        this.idGenerator = idGenerator;
        this.syncSapUserPriceConfig = syncSapUserPriceConfig;
    }
}
