/*
 * The tests exercise the customer routes. They cover the retail-store save and its validation
 * messages, and reads by id, by id list, by code and by name. They check a permission query that
 * combines a salesman row with a Redis hash of department permissions, and syncing an account
 * phone by user id. They also cover the status route, which reads the customer from a gateway
 * user, and a dynamic query on a configured table. Some data is written straight through
 * repository services and Redis, and the Redis key is removed in a finally block.
 */
package com.valsalin.cus.api1;

import cn.hutool.core.util.HexUtil;
import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerSalesmanService;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerSalesman;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * CusCustomerApi 的路由
 */
class CusCustomerApiTest extends ApiTestBase {

    /**
     * Path of the retail-store save route as the application maps it. The rules test posts
     * variants of one valid body here.
     */
    static final String RETAIL = "customer/v1/sava_retail_store_customer";

    @Autowired
    CusCustomerRepositoryService customers;
    @Autowired
    CusCustomerSalesmanService salesmen;
    @Autowired
    StringRedisTemplate redis;

    @Test
    void retailStoreCustomerSavedAndReadBack() throws Exception {
        JSONObject saved = newCustomer();
        Long id = saved.getLong("id");
        // Generated codes are "PT" followed by exactly seven digits.
        assertTrue(saved.getString("customerCode").matches("PT\\d{7}"));
        assertEquals("天猫", saved.getString("mdmPlatformName"));
        assertEquals("电商事业部", saved.getString("mdmDepartmentName"));
        assertEquals("2", saved.getString("customerRole"));
        assertEquals(2, saved.getIntValue("enableStatus"));

        JSONObject byId = ok("customer/v1/query_customer_by_id", j("id", id));
        assertEquals(saved.getString("customerName"), byId.getString("customerName"));
        // Id -1 matches no customer, and the route returns null content instead of failing.
        assertNull(ok("customer/v1/query_customer_by_id", j("id", -1)));
        // 加密存储的地址和账号手机号按明文返回
        CusCustomer update = new CusCustomer();
        update.setId(id);
        update.setAddress("西湖区文三路" + id);
        update.setCustomerAccountPhone("13700000001");
        // Only id, address and account phone are set. MyBatis-Plus updateById skips null fields
        // under its default strategy, so the other columns stay as saved.
        customers.updateById(update);
        // The unknown id -1 is dropped silently, so exactly one row comes back.
        JSONArray byIds = ok("customer/v1/query_customer_by_ids", j("cusCustomerIds", List.of(id, -1)));
        assertEquals(List.of(id), byIds.stream().map(o -> ((JSONObject) o).getLong("id")).toList());
        assertEquals(List.of("西湖区文三路" + id, "13700000001"), List.of(byIds.getJSONObject(0).getString("address"), byIds.getJSONObject(0).getString("customerAccountPhone")));
        // A lookup by exact code must return only this customer, with its address in plain form.
        JSONArray byCode = ok("customer/v1/query_customer_by_other_condition", j("cusCustomerCode", saved.getString("customerCode")));
        assertEquals(saved.getString("customerName"), byCode.getJSONObject(0).getString("customerName"));
        assertEquals("西湖区文三路" + id, byCode.getJSONObject(0).getString("address"));
        assertEquals(1, byCode.size());
        JSONArray byName = ok("customer/v1/query_customer_by_other_condition", j("cusCustomerName", saved.getString("customerName")));
        assertEquals(id, byName.getJSONObject(0).getLong("id"));
    }

    @Test
    void retailStoreCustomerRules() throws Exception {
        // This body is valid. Each case below removes or overrides exactly one field, so each
        // message belongs to that one field. The uid() third-party code lets the first real save
        // pass.
        JSONObject base = j("customerName", "店" + uid(), "mdmDepartmentId", 100, "mdmPlatformId", 1, "customerCategory", "A4", "thirdCustomerCode", uid());
        assertEquals("客户名称不能为空", fail(RETAIL, j().fluentPutAll(base).fluentRemove("customerName"), USER));
        assertEquals("所属事业部不能为空", fail(RETAIL, j().fluentPutAll(base).fluentRemove("mdmDepartmentId"), USER));
        // Category A4 in the base body is accepted and A1 is rejected.
        assertEquals("客户分类仅可设置为B2C/TP", fail(RETAIL, j().fluentPutAll(base).fluentPut("customerCategory", "A1"), USER));
        assertEquals("未能匹配到平台信息", fail(RETAIL, j().fluentPutAll(base).fluentPut("mdmPlatformId", 999), USER));
        assertEquals("未能匹配到事业部信息", fail(RETAIL, j().fluentPutAll(base).fluentPut("mdmDepartmentId", 999), USER));
        ok(RETAIL, base);
        // A new name does not help: the same third-party code on the same platform and department
        // is refused.
        assertEquals("同平台同事业部下第三方客户编码已存在于客户资料", fail(RETAIL, j().fluentPutAll(base).fluentPut("customerName", "店" + uid()), USER));
    }

    @Test
    void customersWithPermission() throws Exception {
        Long id = newCustomer().getLong("id");
        // Random values from 1,000,000 to 9,000,000 are used. The account id reuses the department
        // number only to build the Redis key.
        long dept = RandomUtil.randomLong(1_000_000, 9_000_000), salesman = RandomUtil.randomLong(1_000_000, 9_000_000), account = dept;
        CusCustomerSalesman s = withId(new CusCustomerSalesman());
        s.setCusCustomerId(id);
        s.setMdmSalesmanId(salesman);
        s.setMdmSalesmanName("sm" + salesman);
        s.setMdmCauseDeptId(dept);
        s.setType("1");
        s.setActivateStatus("2");
        salesmen.save(s);
        // The permission hash is read from a key built from the account id. Its PERMISSION field
        // holds the department id the account may see.
        String key = "data:permission:" + account + ":mdm_cause_dept_child";
        redis.opsForHash().put(key, "PERMISSION", String.valueOf(dept));
        try {
            // With that permission the content is exactly two strings: the customer id, and its
            // code wrapped in single quotes.
            assertEquals(Map.of("ids", id.toString(), "codes", "'" + customers.getById(id).getCustomerCode() + "'"),
                    call(post("/api/cus/customer/v2/query_customer_with_permission").param("accountId", "" + account)).get("content"));
        } finally {
            // The key is removed even when the assertion fails, so it cannot grant permissions to
            // later tests.
            redis.delete(key);
        }
        // With account 1 and no permission hash, the customer is found only through the salesman
        // id on the saved salesman row.
        assertEquals(id.toString(), call(post("/api/cus/customer/v2/query_customer_with_permission").param("accountId", "1").param("salesmanIds", "" + salesman))
                .getJSONObject("content").getString("ids"));
        // When no customer matches, ids falls back to "-9999" instead of an empty string.
        assertEquals("-9999", call(post("/api/cus/customer/v2/query_customer_with_permission").param("accountId", "1").param("salesmanIds", "-1"))
                .getJSONObject("content").getString("ids"));
        // 默认业务员随客户查询一同返回
        JSONObject vo = ((JSONArray) ok("customer/v1/query_customer_by_ids", j("cusCustomerIds", List.of(id)))).getJSONObject(0);
        // The default salesman id and name come back together with the customer in the by-ids
        // query.
        assertEquals(salesman, vo.getLong("defaultSalesmanId"));
        assertEquals("sm" + salesman, vo.getString("defaultSalesmanName"));
    }

    @Test
    void syncPhoneStatusAndDynamicQuery() throws Exception {
        JSONObject saved = newCustomer();
        // A random user id is linked to the customer so the phone sync below, which is keyed by
        // user id, finds it.
        Long id = saved.getLong("id"), userId = RandomUtil.randomLong(1_000_000, 9_000_000);
        CusCustomer update = new CusCustomer();
        update.setId(id);
        update.setUserId(userId);
        customers.updateById(update);
        String phone = "139" + RandomUtil.randomNumbers(8);
        // The sync route is a GET with query parameters. Its result is checked through the success
        // flag in the body.
        assertTrue(call(get("/api/cus/customer/v1/sync_customer_phone").param("userId", "" + userId).param("phone", phone)).getBooleanValue("success"));
        // The hash column holds the phone's UTF-8 bytes as hex; a phone starting with "139" starts
        // with "313339".
        assertEquals(HexUtil.encodeHexStr(phone), customers.getById(id).getCustomerAccountHashPhone());
        assertEquals(phone, ((JSONObject) ok("customer/v1/query_customer_by_id", j("id", id))).getString("customerAccountPhone"));
        // An empty phone is rejected, and the reason comes back in desc.
        assertEquals("手机号不能为空!", call(get("/api/cus/customer/v1/sync_customer_phone").param("userId", "" + userId).param("phone", "")).getString("desc"));

        // 客户状态: 网关传入的用户(种子用户1)带上客户id
        String user = j("id", 1, "userId", 1, "customerId", id).toJSONString();
        // The third argument is the gateway user as a JSON string. The route takes the customer id
        // from it, not from the request body.
        JSONObject status = send("customer/v1/get_customer_status", j("jsonData", j("isQueryContract", "1")), user).getJSONObject("content");
        assertEquals(id, status.getLong("customerId"));
        assertEquals(saved.getString("customerName"), status.getString("companyName"));
        // For a new customer the route reports approval "2", contract signed "1" and activated
        // "1".
        assertEquals("2", status.getString("approvalStatus"));
        assertEquals("1", status.getString("signContractStatus"));
        assertEquals("1", status.getString("isActivation"));
        // No user gives the login-expired message, while a user id with no record gives the lookup
        // failure.
        assertEquals("用户登录失效,请重新登录", fail("customer/v1/get_customer_status", j("jsonData", j()), null));
        assertEquals("查询用户信息失败, 请联系管理员", fail("customer/v1/get_customer_status", j("jsonData", j()), j("id", -1).toJSONString()));

        // 动态查询: 客户的收货地址表
        JSONObject address = ok("customer_address/v1/save_customer_address_and_return", j("cusCustomerId", id, "type", "1", "receiverName", "r" + uid(), "address", "a"));
        // Rows come back keyed by database column names in snake case, such as receiver_name.
        JSONArray rows = ok("customer/v1/dynamic_query", j("customerId", id, "tableName", "cus_customer_address"));
        assertEquals(address.getString("receiverName"), rows.getJSONObject(0).getString("receiver_name"));
        assertEquals(1, rows.size());
        // Only configured tables can be queried. cus_customer has no configuration here and is
        // refused.
        assertEquals("未匹配到表配置", fail("customer/v1/dynamic_query", j("customerId", id, "tableName", "cus_customer"), USER));
        // The customer id is required even when the table name is valid.
        assertEquals("客户id不能为空", fail("customer/v1/dynamic_query", j("tableName", "cus_customer_address"), USER));
    }
}
