/*
 * Tests the contract routes for a customer's subject using two contracts that are both signed, one
 * with status "1" and one with status "2". The list by customer returns only the status "1"
 * contract, while lookup by contract id returns either. Edge cases cover an unknown contract, an
 * unknown customer, and a customer without a subject.
 */
package com.valsalin.cus.api1;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * CusContractApi 的路由(客户主体合同)
 */
class CusContractApiTest extends ApiTestBase {

    @Test
    void contractsOfCustomer() throws Exception {
        Long customerId = newCustomer().getLong("id");
        Long subjectId = subject(customerId, -1L);
        // Both contracts are signed ("2"), so only status tells them apart in the list result.
        Long effective = contract(subjectId, "1", "2"), expired = contract(subjectId, "2", "2");

        JSONArray list = ok("contract/v1/select_list_by_customer_id", j("jsonData", customerId));
        // The list holds just the status "1" contract; the status "2" one is left out.
        assertEquals(List.of(effective), list.stream().map(o -> ((JSONObject) o).getLong("contractId")).toList());
        assertEquals(subjectId, list.getJSONObject(0).getLong("cusCustomerSubjectId"));
        JSONObject one = ok("contract/v1/get_by_contract_id", j("jsonData", expired));
        assertEquals("2", one.getString("status"));
        assertEquals(subjectId, one.getLong("cusCustomerSubjectId"));
        // An unknown contract id still succeeds and returns an object without a contractId, not
        // null content.
        assertNull(((JSONObject) ok("contract/v1/get_by_contract_id", j("jsonData", -1))).get("contractId"));
        // An unknown customer is a failure with this message, unlike an unknown contract.
        assertEquals("客户不存在", fail("contract/v1/select_list_by_customer_id", j("jsonData", -1), USER));
        // A fresh customer with no subject gives an empty list rather than a failure.
        assertEquals(0, ((JSONArray) ok("contract/v1/select_list_by_customer_id", j("jsonData", newCustomer().getLong("id")))).size());
    }
}
