/*
 * Tests the credit strategy query. It saves one strategy and one detail row binding that strategy
 * to a subject and a customer. Querying by customer returns the strategy together with the subject
 * id. Querying by subject gives the same result, and a query naming the subject with an unknown
 * customer returns nothing.
 */
package com.valsalin.cus.api1;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCreditStrategyDetailsService;
import com.valsalin.cus.dao.repository.CusCreditStrategyService;
import com.valsalin.cus.model.entity.customer.CusCreditStrategy;
import com.valsalin.cus.model.entity.customer.CusCreditStrategyDetails;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.*;

/**
 * CusCreditStrategyApi 的路由(客户信用策略)
 */
class CusCreditStrategyApiTest extends ApiTestBase {

    static final String QUERY = "cus_strategy/v1/query_strategy";

    @Autowired
    CusCreditStrategyService strategies;
    @Autowired
    CusCreditStrategyDetailsService details;

    @Test
    void strategiesOfCustomer() throws Exception {
        Long customerId = newCustomer().getLong("id");
        Long subjectId = subject(customerId, -1L);
        CusCreditStrategy strategy = withId(new CusCreditStrategy());
        strategy.setType(1);
        strategy.setRule(2);
        strategy.setStatus(1);
        strategies.save(strategy);
        // The id comes straight from the generator here instead of through withId.
        CusCreditStrategyDetails detail = new CusCreditStrategyDetails();
        detail.setId(ids.generateId(CusCreditStrategyDetails.class));
        detail.setCusCreditStrategyId(strategy.getId());
        detail.setCusCustomerSubjectId(subjectId);
        detail.setCusCustomerId(customerId);
        details.save(detail);

        // The test saves exactly one detail row for this customer, so the result holds one
        // strategy.
        JSONArray byCustomer = ok(QUERY, j("jsonData", j("cusCustomerId", customerId)));
        assertEquals(1, byCustomer.size());
        JSONObject vo = byCustomer.getJSONObject(0);
        assertEquals(strategy.getId(), vo.getLong("id"));
        assertEquals(2, vo.getIntValue("rule"));
        assertEquals(subjectId, vo.getLong("cusCustomerSubjectId"));
        // Querying by subject alone returns exactly the same array as querying by customer.
        assertEquals(byCustomer, ok(QUERY, j("jsonData", j("cusCustomerSubjectId", subjectId))));
        // Given both filters, a matching subject with customer -1 returns nothing, so the route
        // applies the two conditions together.
        assertEquals(0, ((JSONArray) ok(QUERY, j("jsonData", j("cusCustomerSubjectId", subjectId, "cusCustomerId", -1)))).size());
    }
}
