/*
 * Tests the certification-info lookup by customer. It stores a business certification whose
 * subject has a signed contract and a personal certification with no subject. It then checks the
 * mapped fields of the business row, filtering by signing status, the required-id error and the
 * empty result for an unknown customer.
 */
package com.valsalin.cus.api1;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCertificationInfoCustomerService;
import com.valsalin.cus.dao.repository.CusCertificationInfoService;
import com.valsalin.cus.model.entity.customer.CusCertificationInfo;
import com.valsalin.cus.model.entity.customer.CusCertificationInfoCustomer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static com.valsalin.cus.api1.CusCustomerAddressApiTest.ids;
import static org.junit.jupiter.api.Assertions.*;

/**
 * CertificationInfoApi 的路由(实名认证信息)
 */
class CertificationInfoApiTest extends ApiTestBase {

    static final String FIND = "certification_info/v1/find_by_customer";

    @Autowired
    CusCertificationInfoService infos;
    @Autowired
    CusCertificationInfoCustomerService infoCustomers;

    @Test
    void findByCustomer() throws Exception {
        Long customerId = newCustomer().getLong("id");
        // The random suffix keeps the organization code unique on every run.
        String organization = "9233" + uid();
        // 个体工商户, 主体合同已签署
        Long business = info(customerId, "3", "乙商行有限公司", organization);
        contract(subject(customerId, business), "1", "2");
        // 个人, 无主体
        Long person = info(customerId, "1", null, null);

        JSONArray rows = ok(FIND, j("jsonData", j("cusCustomerId", customerId)));
        assertEquals(2, rows.size());
        // Rows arrive in no asserted order, so the business row is located by its id.
        JSONObject row = rows.stream().map(JSONObject.class::cast).filter(r -> r.getLong("id").equals(business)).findFirst().orElseThrow();
        // The route returns subjectType "2" for the stored subjectType "3".
        assertEquals("2", row.getString("subjectType"));
        // personName comes back as the company name, not the random personal name that info
        // stored.
        assertEquals("乙商行有限公司", row.getString("personName"));
        // Masking keeps the first two and last two characters and puts *** in between.
        assertEquals("乙商***公司", row.getString("personNameStr"));
        // Linked customer ids come back as strings.
        assertEquals(List.of(customerId.toString()), row.getJSONArray("cusCustomerIdList").toJavaList(String.class));
        assertEquals("2", row.getString("signContractStatus"));
        // ids is the statically imported helper, not the inherited id generator field. Filtering
        // by "1" leaves only the personal row, which has no subject and no contract.
        assertEquals(List.of(person), ids(ok(FIND, j("jsonData", j("cusCustomerId", customerId, "signContractStatus", "1")))));
        assertEquals("客户id不能为空", fail(FIND, j("jsonData", j()), USER));
        assertEquals(0, ((JSONArray) ok(FIND, j("jsonData", j("cusCustomerId", -1)))).size());
    }

    /**
     * Saves a certification with status "3" and links it to the customer, returning the
     * certification id.
     */
    Long info(Long customerId, String subjectType, String companyName, String organization) {
        CusCertificationInfo info = withId(new CusCertificationInfo());
        info.setCode("SMRZ" + uid());
        info.setSubjectType(subjectType);
        info.setCertificationStatus("3");
        info.setCompanyName(companyName);
        info.setOrganization(organization);
        info.setPersonName("李" + uid());
        infos.save(info);
        CusCertificationInfoCustomer link = withId(new CusCertificationInfoCustomer());
        link.setCusCertificationInfoId(info.getId());
        link.setCusCustomerId(customerId);
        infoCustomers.save(link);
        return info.getId();
    }
}
