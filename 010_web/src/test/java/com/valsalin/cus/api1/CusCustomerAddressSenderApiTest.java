/*
 * The tests cover the sender-address routes using the same pattern as the receiving-address tests.
 * Two addresses are saved for a fresh customer, and each filter is checked against the returned
 * ids. The tests also check the default-first list order, moving the default by an update, the
 * duplicate and missing-customer rules, and an empty result for an unknown customer.
 */
package com.valsalin.cus.api1;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.valsalin.cus.api1.CusCustomerAddressApiTest.ids;
import static org.junit.jupiter.api.Assertions.*;

/**
 * CusCustomerAddressSenderApi 的路由(发货地址)
 */
class CusCustomerAddressSenderApiTest extends ApiTestBase {

    /**
     * BY_CUSTOMER returns every address of the customer, default or not, and gives an empty list
     * for an unknown customer.
     */
    static final String SAVE = "customer_address_sender/v1/save_customer_address_and_return", BY_CUSTOMER = "customer_address_sender/v1/query_address_by_customer";

    @Test
    void saveAndQuerySenderAddresses() throws Exception {
        Long customerId = newCustomer().getLong("id");
        JSONObject first = ok(SAVE, j("cusCustomerId", customerId, "senderName", "发一", "senderPhone", "13600000001", "city", "杭州市", "address", "仓库路1号", "isDefault", 0));
        // Sender phones are masked the same way as receiver phones: first three and last four
        // digits kept.
        assertEquals("136****0001", first.getString("senderTominPhone"));
        JSONObject second = ok(SAVE, j("cusCustomerId", customerId, "senderName", "发二", "senderPhone", "13600000002", "city", "宁波市", "address", "仓库路2号", "isDefault", 1));
        Long firstId = first.getLong("id"), secondId = second.getLong("id");

        // 默认地址排在首位
        assertEquals(List.of(secondId, firstId), ids(ok("customer_address_sender/v1/query_customer_address_list", j("cusCustomerId", customerId))));
        // The phone filter leaves only the first address out of the two.
        assertEquals(List.of(firstId), ids(ok("customer_address_sender/v1/query_customer_address_list", j("cusCustomerId", customerId, "senderPhone", "13600000001"))));
        assertEquals("仓库路1号", ((JSONObject) ok("customer_address_sender/v1/query_customer_address_by_id", j("id", firstId))).getString("address"));
        // An unknown id returns null content rather than a failure.
        assertNull(ok("customer_address_sender/v1/query_customer_address_by_id", j("id", -1)));
        assertEquals(List.of(secondId), ids(ok("customer_address_sender/v1/query_customer_address_by_condition", j("cusCustomerId", customerId, "city", "宁波市"))));
        assertEquals(2, ((JSONArray) ok(BY_CUSTOMER, j("cusCustomerId", customerId))).size());

        // 修改第一条为默认, 第二条随之取消默认
        JSONObject updated = ok(SAVE, j("id", firstId, "cusCustomerId", customerId, "senderName", "发一改", "senderPhone", "13600000001", "address", "仓库路1号", "isDefault", 1));
        // The update returns the stored row, so the new name is visible without a second query.
        assertEquals("发一改", updated.getString("senderName"));
        // Making the first address default cleared the flag on the second, leaving exactly one
        // default.
        assertEquals(List.of(firstId), ids(ok("customer_address_sender/v1/query_customer_address_by_condition", j("cusCustomerId", customerId, "isDefault", 1))));
    }

    @Test
    void senderAddressRules() throws Exception {
        Long customerId = newCustomer().getLong("id");
        JSONObject address = j("cusCustomerId", customerId, "senderName", "n", "senderPhone", "13600000003", "address", "a" + uid());
        ok(SAVE, address);
        // Only the first save of this body may pass. The repeat fails on the sender, phone and
        // address combination.
        assertEquals("存在相同的发货人、电话、地址", fail(SAVE, address, USER));
        assertEquals("客户不能为空！", fail("customer_address_sender/v1/query_customer_address_list", j(), USER));
        // Id -1 matches nothing, and the route reports success with an empty array.
        assertEquals(0, ((JSONArray) ok(BY_CUSTOMER, j("cusCustomerId", -1))).size());
    }
}
