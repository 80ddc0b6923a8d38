package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CusCustomerStoreApiTest extends Api2TestBase {

    static final String API = "customer_store/v1/query_customer_store_list";

    @Autowired
    CusCustomerStoreRepositoryService stores;

    /** 客户的店铺按店铺编码排序, 可按渠道类型过滤; 客户ID必填 */
    @Test
    void storesOfCustomer() throws Exception {
        long customer = rnd();
        CusCustomerStore online = save(stores, CusCustomerStore.class, "cusCustomerId", customer, "storeCode", "CSS" + customer + "B", "storeName", "线上店", "channelType", "1");
        CusCustomerStore offline = save(stores, CusCustomerStore.class, "cusCustomerId", customer, "storeCode", "CSS" + customer + "A", "storeName", "门店", "channelType", "2");

        JSONArray all = ok(API, j("cusCustomerId", customer));
        assertEquals(List.of(offline.getId(), online.getId()), column(all, "id"));
        assertEquals("门店", all.getJSONObject(0).getString("storeName"));
        assertEquals(List.of(online.getId()), column(ok(API, j("cusCustomerId", customer, "channelType", "1")), "id"));
        assertEquals("客户ID不能为空", fail(API, j("channelType", "1")));
    }
}
