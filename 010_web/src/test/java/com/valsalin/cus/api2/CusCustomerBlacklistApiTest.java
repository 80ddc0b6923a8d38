/*
 * A single test inserts three blacklist rows for a customer id that has no customer record, then
 * checks the grouped query. The rows are two active rows under different rules and one row with
 * another status. The test checks the grouping, the SKU and brand detail maps with their reason
 * descriptions, and a filter by punish rule.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerBlacklistService;
import com.valsalin.cus.model.entity.customer.CusCustomerBlacklist;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CusCustomerBlacklistApiTest extends Api2TestBase {

    @Autowired
    CusCustomerBlacklistService blacklists;

    /** 只有生效中的黑名单, 按客户、处罚规则分组; 规则3按品牌, 其余按SKU */
    @Test
    void activatedBlacklistGroupedByCustomerAndRule() throws Exception {
        long customer = rnd();
        save(blacklists, CusCustomerBlacklist.class, "customerId", customer, "punishRule", "2", "punishReason", "1", "psSkuId", 1001, "activateStatus", "2");
        save(blacklists, CusCustomerBlacklist.class, "customerId", customer, "punishRule", "3", "punishReason", "2", "psBrandId", 2, "activateStatus", "2");
        // Status "3" keeps SKU 1002 out of the result: only the status "2" rows appear.
        save(blacklists, CusCustomerBlacklist.class, "customerId", customer, "punishRule", "2", "psSkuId", 1002, "activateStatus", "3");

        JSONArray groups = ok("cusCustomerBlacklist/v1/query_blacklist", j("customerIds", List.of(customer)));
        assertEquals(List.of(customer), column(groups, "customerId"));
        JSONArray rules = groups.getJSONObject(0).getJSONArray("ruleToSkuVOS");
        // The SKU rule group comes first and the brand rule group second.
        JSONObject sku = rules.getJSONObject(0), brand = rules.getJSONObject(1);
        assertEquals(List.of(1001L), longs(sku, "psSkuIds"));
        // The detail map is keyed by the SKU id as a string, and reason code "1" is turned into
        // its description.
        assertEquals("低价销售，不配合控价", sku.getJSONObject("skuDetailMap").getJSONObject("1001").getString("punishReasonDesc"));
        assertEquals("3", brand.getString("punishRule"));
        assertEquals(List.of(2L), longs(brand, "psBrandIds"));
        // Brand details are keyed the same way, by brand id.
        assertEquals("销售非授权渠道", brand.getJSONObject("brandDetailMap").getJSONObject("2").getString("punishReasonDesc"));

        // Filtering by rule "3" leaves a single group holding only the brand rule.
        JSONArray rule3 = ok("cusCustomerBlacklist/v1/query_blacklist", j("customerId", customer, "punishRule", "3"));
        assertEquals(1, rule3.getJSONObject(0).getJSONArray("ruleToSkuVOS").size());
    }
}
