/*
 * Seeds two payment rows for one random customer and checks the payment query endpoint: the
 * unfiltered list in saved order with a masked account, the fuzzy account filter, and the
 * customer-subject filter that drops the row with payer identity 0.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.dao.repository.CusCustomerPaymentInfoRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomerPaymentInfo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CusCustomerPaymentApiTest extends Api2TestBase {

    static final String API = "customer_payment_info/v1/query_customer_payments_by_id";

    @Autowired
    CusCustomerPaymentInfoRepositoryService payments;

    /** 客户的付款信息带脱敏账号; 模糊账号按前三位和末段匹配; 要求客户主体时排除付款人身份0 */
    @Test
    void paymentsOfCustomerFiltered() throws Exception {
        long customer = rnd();
        // The two rows differ in account ending and payer identity (1 here, 0 below), so each
        // filter below can keep exactly one of them.
        CusCustomerPaymentInfo own = save(payments, CusCustomerPaymentInfo.class, "cusCustomerId", customer, "paymentType", 1, "account", "6222000011113333", "payerIdentity", 1);
        CusCustomerPaymentInfo other = save(payments, CusCustomerPaymentInfo.class, "cusCustomerId", customer, "paymentType", 2, "account", "6222999988887777", "payerIdentity", 0);

        JSONArray all = ok(API, j("cusCustomerId", customer));
        assertEquals(List.of(own.getId(), other.getId()), column(all, "id"));
        // The masked account keeps the first four and last four digits and stars the eight
        // between, so 6222000011113333 becomes 6222********3333.
        assertEquals("6222********3333", all.getJSONObject(0).getString("accountSensitive"));
        // The pattern 622*7777 fits both accounts at the front but only the second at the end, so
        // only that row comes back.
        assertEquals(List.of(other.getId()), column(ok(API, j("cusCustomerId", customer, "fuzzyAccount", "622*7777")), "id"));
        assertEquals(List.of(own.getId()), column(ok(API, j("cusCustomerId", customer, "isCustomerSubject", true)), "id"));
    }
}
