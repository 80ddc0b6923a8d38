/*
 * The test saves two contacts for a random customer id and checks the contact query. It checks
 * that the default contact comes first, that the plain email is returned together with a masked
 * copy, and that an unknown customer gets an empty list.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.dao.repository.CusCustomerContactRepositoryService;
import com.valsalin.cus.model.entity.customer.CusCustomerContact;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CusCustomerContactApiTest extends Api2TestBase {

    @Autowired
    CusCustomerContactRepositoryService contacts;

    /** 客户的联系人, 默认联系人在前, 邮箱另给脱敏值; 未知客户为空 */
    @Test
    void contactsOfCustomerDefaultFirst() throws Exception {
        long customer = rnd();
        // The non-default contact is inserted first, so the expected order cannot come from
        // insertion order.
        CusCustomerContact other = save(contacts, CusCustomerContact.class, "cusCustomerId", customer, "contactName", "甲", "email", "abcdef@x.com", "isDefault", 0);
        CusCustomerContact main = save(contacts, CusCustomerContact.class, "cusCustomerId", customer, "contactName", "乙", "email", "zz@y.com", "isDefault", 1);

        JSONArray found = ok("customer_contact/v1/query_customer_contact", j("cusCustomerId", customer));
        assertEquals(List.of(main.getId(), other.getId()), column(found, "id"));
        assertEquals("abcdef@x.com", found.getJSONObject(1).getString("email"));
        // Masking keeps the first character and the domain and replaces the other five characters
        // of "abcdef" with five asterisks.
        assertEquals("a*****@x.com", found.getJSONObject(1).getString("emailSensitive"));
        assertEquals(0, this.<JSONArray>ok("customer_contact/v1/query_customer_contact", j("cusCustomerId", rnd())).size());
    }
}
