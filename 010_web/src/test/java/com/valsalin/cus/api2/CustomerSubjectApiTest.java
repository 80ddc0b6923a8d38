/*
 * Checks the subject-customer endpoint: for each given customer it finds the customer's subject
 * and lists the customers linked to that subject in the same department. Three of four customers
 * share one subject, one of them in department 200, and the fourth has no subject.
 */
package com.valsalin.cus.api2;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CustomerSubjectApiTest extends Api2TestBase {

    static final String API = "customer_subject/v1/find_subject_customer_list";

    @Autowired
    CusCustomerSubjectService subjects;
    @Autowired
    CusCustomerSubjectCertificationService links;

    /** 客户经主体找到同主体、同事业部的启用客户; 没有主体的客户不返回 */
    @Test
    void customersOfSameSubjectAndDepartment() throws Exception {
        Long first = customer("mdmDepartmentId", 100).getId(), second = customer("mdmDepartmentId", 100).getId();
        Long otherDept = customer("mdmDepartmentId", 200).getId(), alone = customer("mdmDepartmentId", 100).getId();
        Long subject = save(subjects, CusCustomerSubject.class, "name", "主体" + first).getId();
        for (Long customer : List.of(first, second, otherDept)) {
            save(links, CusCustomerSubjectCertification.class, "cusCustomerSubjectId", subject, "cusCustomerId", customer);
        }

        // The id list is nested inside the jsonData object of the request.
        JSONArray found = ok(API, j("jsonData", j("customerIdList", List.of(first, alone))));
        // alone has no subject link, so only first gets an entry.
        assertEquals(List.of(first), column(found, "customerId"));
        // otherDept is linked to the same subject but sits in another department, so first's list
        // holds first and second.
        assertEquals(List.of(first, second), column(found.getJSONObject(0).getJSONArray("customerDTOList"), "id"));
        // An empty id list yields an empty array.
        assertEquals(0, this.<JSONArray>ok(API, j("jsonData", j("customerIdList", List.of()))).size());
    }
}
