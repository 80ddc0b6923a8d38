/*
 * Tests the company and personal certification routes and their effects on the customer record. A
 * passing company certification copies legal person, credit code and stage 2 onto the customer. A
 * failing personal one changes nothing on the customer. A passing update of the same personal
 * record switches the customer to stage 1 with its real name and id card number. The combined
 * query is also checked by customer type.
 */
package com.valsalin.cus.api1;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCertificationPersonService;
import com.valsalin.cus.model.entity.customer.CusCertificationPerson;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.*;

/**
 * CusCertificationApi 的路由(旧的个人/企业认证表)
 */
class CusCertificationApiTest extends ApiTestBase {

    static final String PATH = "customer_certification/v1/";

    @Autowired
    CusCertificationPersonService persons;

    @Test
    void certifyCompanyAndPerson() throws Exception {
        Long id = newCustomer().getLong("id");
        String organization = "9133" + uid();
        // certResultStatus 2 is the value after which the customer record shows the company data
        // below.
        ok(PATH + "certification_company", j("cusCustomerId", id, "companyName", "甲公司", "organization", organization, "legalName", "张法人", "certResultStatus", 2));
        JSONObject company = ok(PATH + "query_certification_company", j("cusCustomerId", id));
        assertEquals(organization, company.getString("organization"));
        JSONObject customer = ok("customer/v1/query_customer_by_id", j("id", id));
        // authenticationStatus is asserted to equal the certResultStatus sent, 2.
        assertEquals(2, customer.getIntValue("authenticationStatus"));
        assertEquals("张法人", customer.getString("legalPersonName"));
        assertEquals(organization, customer.getString("unifiedSocialCreditCode"));
        assertEquals(2, customer.getIntValue("certificationStage"));

        // 认证未通过: 只存认证, 不动客户
        ok(PATH + "certification_person", j("cusCustomerId", id, "personName", "李个人", "idCard", "330100199202021111", "certResultStatus", 1));
        assertEquals("李个人", ((JSONObject) ok(PATH + "query_certification_person", j("cusCustomerId", id))).getString("personName"));
        assertNull(((JSONObject) ok("customer/v1/query_customer_by_id", j("id", id))).getString("realName"));
        // 认证通过: 更新已有的个人认证, 客户转为个人认证
        Long personId = ((JSONObject) ok(PATH + "query_certification_person", j("cusCustomerId", id))).getLong("id");
        // Passing the existing id makes the route update that record; the count check below proves
        // no second row was inserted.
        ok(PATH + "certification_person", j("id", personId, "cusCustomerId", id, "personName", "李个人", "idCard", "330100199202021111", "certResultStatus", 2));
        // Counts directly in the repository to confirm there is still exactly one personal record
        // for the customer.
        assertEquals(1, persons.lambdaQuery().eq(CusCertificationPerson::getCusCustomerId, id).count());
        customer = ok("customer/v1/query_customer_by_id", j("id", id));
        assertEquals("李个人", customer.getString("realName"));
        assertEquals("330100199202021111", customer.getString("idCardNo"));
        assertEquals(1, customer.getIntValue("certificationStage"));

        // customerType 2 returns both the personal and the company certification.
        JSONObject all = ok(PATH + "query_certification", j("id", id, "customerType", 2));
        assertEquals(personId, all.getJSONObject("certificationPersonVO").getLong("id"));
        assertEquals(organization, all.getJSONObject("certificationCompanyVO").getString("organization"));
        // 个人客户只返回个人认证
        assertNull(((JSONObject) ok(PATH + "query_certification", j("id", id, "customerType", 1))).get("certificationCompanyVO"));
        // An unknown customer yields null content for both single queries, not a failure.
        assertNull(ok(PATH + "query_certification_company", j("cusCustomerId", -1)));
        assertNull(ok(PATH + "query_certification_person", j("cusCustomerId", -1)));
    }
}
