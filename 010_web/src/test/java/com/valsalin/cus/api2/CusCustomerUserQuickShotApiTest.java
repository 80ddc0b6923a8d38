/*
 * Exercises the quick-shot save endpoint, which stores a snapshot of an account, its customer and
 * the customer's stores. The test creates a customer and a store, registers a mini-program account
 * for that customer through the adapter, posts the user id, and rebuilds the snapshot JSON from
 * the stored rows. It then expects a second save for the same user and a save for an unknown user
 * to fail.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerStoreRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerUserQuickShotService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerStore;
import com.valsalin.cus.model.entity.customer.CusCustomerUserQuickShot;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.systemcenter.web.sc.model.dto.user.MiniUserDTO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class CusCustomerUserQuickShotApiTest extends Api2TestBase {

    @Autowired
    ScAdapter scAdapter;
    @Autowired
    CusCustomerStoreRepositoryService stores;
    @Autowired
    CusCustomerUserQuickShotService quickShots;

    /**
     * Posts the user id as a form parameter to the save endpoint and returns the response object;
     * the test reads its success and desc fields.
     */
    JSONObject save(Long userId) throws Exception {
        return call(post("/api/cus/cus_customer_user_quick_shot/v1/save").param("userId", String.valueOf(userId)));
    }

    /** 账户首次确认时存下账户、客户(采购方式转为描述)和店铺的快照, 每个账户只存一次 */
    @Test
    void snapshotOfAccountCustomerAndStoresSavedOnce() throws Exception {
        CusCustomer customer = customer("purchaseMode", "1");
        CusCustomerStore store = save(stores, CusCustomerStore.class, "cusCustomerId", customer.getId(), "storeCode", "CSS" + rnd(), "storeName", "快照店");
        long userId = rnd();
        MiniUserDTO account = new MiniUserDTO();
        account.setId(userId);
        account.setCustomerId(customer.getId());
        account.setUserName("u" + userId);
        // The account is synced before the save so the endpoint can find the user; the last
        // assertion shows an unknown id fails.
        scAdapter.batchSynMiniProgramUser(List.of(account));

        assertEquals(true, save(userId).getBoolean("success"));
        List<CusCustomerUserQuickShot> rows = quickShots.lambdaQuery().eq(CusCustomerUserQuickShot::getUserId, userId).list();
        // A snapshot can be spread over several rows, and only joining their data in sort-number
        // order gives one parseable JSON text.
        JSONObject data = JSON.parseObject(rows.stream().sorted(Comparator.comparing(CusCustomerUserQuickShot::getSortNo))
                .map(CusCustomerUserQuickShot::getData).collect(Collectors.joining()));
        assertEquals("u" + userId, data.getJSONObject("user").getString("userName"));
        assertEquals(customer.getCustomerName(), data.getJSONObject("customer").getString("customerName"));
        // Purchase mode 1 is stored as its description, so the raw code must not appear in the
        // snapshot.
        assertFalse(data.getJSONObject("customer").getString("purchaseMode").equals("1"));
        assertEquals(store.getStoreCode(), data.getJSONArray("customerStore").getJSONObject(0).getString("storeCode"));

        // A second save for the same account is refused with a message, so each account keeps its
        // first snapshot.
        assertEquals("该账户已存储过数据快照", save(userId).getString("desc"));
        assertFalse(save(rnd()).getBoolean("success"));
    }
}
