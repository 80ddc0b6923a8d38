/*
 * The tests drive the receiving-address routes through helpers inherited from ApiTestBase. Each
 * test makes its own customer, saves addresses through the save-and-return route, and reads them
 * back by id, through list filters and by condition. The returned rows carry generated ids, and
 * later queries are checked against those ids. The last test stores a customer straight through
 * the repository service, then feeds order addresses to the order-to-address route and checks how
 * they are merged, replaced and marked default.
 */
package com.valsalin.cus.api1;

import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * CusCustomerAddressApi 的路由(收货地址)
 */
class CusCustomerAddressApiTest extends ApiTestBase {

    /**
     * SAVE inserts when the body has no id and updates when it has one. LIST fails without
     * cusCustomerId, as addressRules shows.
     */
    static final String SAVE = "customer_address/v1/save_customer_address_and_return", LIST = "customer_address/v1/query_customer_address_list_internal_call";

    @Autowired
    CusCustomerRepositoryService customers;

    @Test
    void saveAndQueryAddresses() throws Exception {
        // A fresh customer per test keeps the address counts and default flags free of rows
        // written by other tests.
        Long customerId = newCustomer().getLong("id");
        JSONObject first = ok(SAVE, j("cusCustomerId", customerId, "type", "1", "receiverName", "王五", "receiverPhone", "13700000001",
                "province", "浙江省", "city", "杭州市", "address", "文一路1号", "isDefault", 1));
        // The save response also carries a masked phone that keeps the first three and last four
        // digits and replaces the middle four with asterisks.
        assertEquals("137****0001", first.getString("receiverTominPhone"));
        JSONObject second = ok(SAVE, j("cusCustomerId", customerId, "type", "2", "receiverName", "赵六", "receiverPhone", "13700000002",
                "province", "浙江省", "city", "宁波市", "address", "中山路2号", "isDefault", 1));

        JSONObject byId = ok("customer_address/v1/query_customer_address_by_id", j("id", first.getLong("id")));
        assertEquals("文一路1号", byId.getString("address"));
        // The second save also asked for isDefault 1, which cleared the flag on the first address,
        // so at most one default is expected per customer.
        assertEquals(0, byId.getIntValue("isDefault"));
        // An unknown id gives a successful response with null content, not an error.
        assertNull(ok("customer_address/v1/query_customer_address_by_id", j("id", -1)));

        // The phone filter matches one address exactly, while the address filter below matches on
        // a fragment of the first address only.
        assertEquals(List.of(second.getLong("id")), ids(ok(LIST, j("cusCustomerId", customerId, "receiverPhone", "13700000002"))));
        assertEquals(List.of(first.getLong("id")), ids(ok(LIST, j("cusCustomerId", customerId, "address", "文一路"))));
        assertEquals(2, ((JSONArray) ok(LIST, j("cusCustomerId", customerId))).size());
        assertEquals(List.of(second.getLong("id")), ids(ok("customer_address/v1/query_customer_address_by_condition", j("cusCustomerId", customerId, "isDefault", 1))));
        assertEquals(List.of(first.getLong("id")), ids(ok("customer_address/v1/query_customer_address_by_condition", j("cusCustomerId", customerId, "city", "杭州市"))));

        // 修改: 收货人改名, 设回默认
        ok(SAVE, j("id", first.getLong("id"), "cusCustomerId", customerId, "type", "1", "receiverName", "王五五", "isDefault", 1));
        assertEquals("王五五", ((JSONObject) ok("customer_address/v1/query_customer_address_by_id", j("id", first.getLong("id")))).getString("receiverName"));
        // Setting isDefault 1 on the update moves the default back to the first address and clears
        // it on the second.
        assertEquals(List.of(first.getLong("id")), ids(ok("customer_address/v1/query_customer_address_by_condition", j("cusCustomerId", customerId, "isDefault", 1))));
    }

    @Test
    void addressRules() throws Exception {
        Long customerId = newCustomer().getLong("id");
        JSONObject address = j("cusCustomerId", customerId, "type", "1", "receiverName", "n", "receiverPhone", "13700000003", "address", "a" + uid());
        // The first save must succeed so that posting the identical body again trips the duplicate
        // check on receiver, phone and address.
        ok(SAVE, address);
        assertEquals("存在相同的收货人、电话、地址", fail(SAVE, address, USER));
        // A null user gives the login error even though this body is a duplicate, so the login
        // check comes before the duplicate check.
        assertEquals("获取登录信息失败!", fail(SAVE, address, null));
        // Without a customer id the list route fails instead of returning an empty list.
        assertEquals("客户不能为空！", fail(LIST, j(), USER));
        assertEquals("获取登录信息失败!", fail(LIST, j("cusCustomerId", customerId), null));
    }

    @Test
    void orderAddressesReplaceCustomerAddresses() throws Exception {
        // 客户放在独有的事业部里, 不动其他客户的地址
        CusCustomer customer = withId(new CusCustomer());
        customer.setCustomerName("店" + uid());
        // A random department id between 1,000,000 and 9,000,000 is sent to the process route
        // below as its mdmDepartmentId scope.
        customer.setMdmDepartmentId(RandomUtil.randomLong(1_000_000, 9_000_000));
        customer.setCustomerRole("2");
        customers.save(customer);
        Long customerId = customer.getId();
        // This earlier address does not survive the processing: only the two order-derived rows
        // remain afterwards.
        ok(SAVE, j("cusCustomerId", customerId, "type", "1", "receiverName", "旧", "address", "旧地址"));
        JSONObject order = j("customerId", customerId, "cusReceiverProvinceId", 330000, "receiverProvince", "浙江省", "cusReceiverCityId", 330100, "receiverCity", "杭州市",
                "cusReceiverAreaId", 330106, "receiverArea", "西湖区", "receiverName", "甲", "receiverPhone", "13700000004");
        // The first two order addresses differ only in where a space falls, so they collapse into
        // one address with no spaces. The third has the latest createTime and becomes the default.
        // Three inputs plus one old row end as two rows.
        ok("customer_address/v1/process_order_address_to_cus_address", j("isConfirmSave", true, "mdmDepartmentId", customer.getMdmDepartmentId(), "addressProcessDTOS", List.of(
                j().fluentPutAll(order).fluentPut("receiverAddress", "文 二路2号").fluentPut("createTime", "2026-01-01T10:00:00.000+08:00"),
                j().fluentPutAll(order).fluentPut("receiverAddress", "文二路 2号").fluentPut("createTime", "2026-01-02T10:00:00.000+08:00"),
                j().fluentPutAll(order).fluentPut("receiverAddress", "文三路3号").fluentPut("createTime", "2026-02-01T10:00:00.000+08:00"))));

        JSONArray saved = ok(LIST, j("cusCustomerId", customerId));
        assertEquals(2, saved.size());
        // The default row is taken by filtering on isDefault, since the list order is not asserted
        // here.
        JSONObject latest = saved.stream().map(JSONObject.class::cast).filter(a -> a.getIntValue("isDefault") == 1).findFirst().orElseThrow();
        assertEquals("文三路3号", latest.getString("address"));
        assertEquals("1", latest.getString("type"));
        assertTrue(latest.getString("addReason").endsWith("数据初始化"));
        // The merged address is stored with its spaces removed and is not the default.
        assertTrue(saved.stream().map(JSONObject.class::cast).anyMatch(a -> a.getString("address").equals("文二路2号") && a.getIntValue("isDefault") == 0));
    }

    /**
     * Maps each row to its id in row order. The sender-address test imports it statically and
     * compares ordered lists.
     */
    static List<Long> ids(JSONArray rows) {
        return rows.stream().map(o -> ((JSONObject) o).getLong("id")).toList();
    }
}
