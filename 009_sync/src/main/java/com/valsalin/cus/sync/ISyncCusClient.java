package com.valsalin.cus.sync;

import com.valsalin.cus.sync.model.SapCustomerMoney;
import com.valsalin.cus.sync.request.SyncCusRequest;
import com.valsalin.cus.sync.response.SyncCusResponse;

/**
 * @功能：客户同步
 */
public interface ISyncCusClient {

    /**
     * 客户同步类型
     */
    String getSyncCusClientTypeCode();

    /**
     * 同步客户描述
     */
    String getSyncCusClientDesc();

    /**
     * 同步客户信息
     */
    SyncCusResponse startSyncCustomer(SyncCusRequest request);

    /**
     * 同步客户商品数据
     */
    SyncCusResponse startSyncCustomerProduct(SyncCusRequest request);

    /**
     * 查询客户额度
     * @param customerNumber 客户编码
     * @return 查询结果
     */
    SapCustomerMoney queryCustomerMoney(String customerNumber);
}
