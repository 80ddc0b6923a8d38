/*
 * Checks the whitelist-by-customer endpoint: it returns the one whitelist of the customer with
 * rule 1 and enable status 2, and null data when the customer's rows fail either condition.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CustomerWhitelistService;
import com.valsalin.cus.model.entity.customer.CustomerWhitelist;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CusCustomerWhitelistApiTest extends Api2TestBase {

    static final String API = "customer_whitelist/v1/query_customer_by_id";

    @Autowired
    CustomerWhitelistService whitelists;

    /** 只返回客户启用中的免审批(规则1)白名单 */
    @Test
    void enabledRule1WhitelistOfCustomer() throws Exception {
        long customer = rnd(), other = rnd();
        CustomerWhitelist rule1 = save(whitelists, CustomerWhitelist.class, "cusCustomerId", customer, "whitelistRule", "1", "enableStatus", "2", "code", "W" + customer);
        // The other customer gets one row with the wrong rule and one with the wrong status, so
        // each condition is tested on its own.
        save(whitelists, CustomerWhitelist.class, "cusCustomerId", other, "whitelistRule", "2", "enableStatus", "2");
        save(whitelists, CustomerWhitelist.class, "cusCustomerId", other, "whitelistRule", "1", "enableStatus", "3");

        JSONObject found = ok(API, j("cusCustomerId", customer));
        assertEquals(rule1.getId(), found.getLong("id"));
        assertEquals("W" + customer, found.getString("code"));
        // No matching row gives null data instead of an error.
        assertNull(ok(API, j("cusCustomerId", other)));
    }
}
