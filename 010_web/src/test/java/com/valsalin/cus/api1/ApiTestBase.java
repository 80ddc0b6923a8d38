/*
 * Shared base for route tests. It sends JSON POSTs through MockMvc, asserts an HTTP 200 status,
 * and parses the ApiResponse body. The ok and fail helpers then check the body's success flag and
 * return its content or desc. Fixture helpers create customers through the retail-store route, and
 * they save subjects, certification links and contracts directly through the repositories. Those
 * fixtures get ids from the shared sequence generator, and random codes keep repeated runs from
 * colliding.
 */
package com.valsalin.cus.api1;

import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.dao.repository.CusCustomerSubjectCertificationService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectContractService;
import com.valsalin.cus.dao.repository.CusCustomerSubjectService;
import com.valsalin.cus.model.entity.customer.CusCustomerSubject;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectCertification;
import com.valsalin.cus.model.entity.customer.CusCustomerSubjectContract;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * 接口测试公共部分: 经 MockMvc 调用 /api/cus 路由, 登录用户通过网关头 X-Login-User 传入.
 * MockMvc 建在共用的 Spring 上下文上(不另起上下文)
 */
@SpringBootTest
abstract class ApiTestBase {

    /**
     * Login user that ok always sends in X-Login-User; fail takes its user as an argument, so a
     * test can send another user or none.
     */
    static final String USER = "{\"id\":9,\"userId\":9,\"name\":\"tester\",\"fullName\":\"tester\",\"type\":2}";

    @Autowired
    WebApplicationContext context;
    @Autowired
    IdSequenceGenerator ids;
    @Autowired
    CusCustomerSubjectService subjects;
    @Autowired
    CusCustomerSubjectCertificationService subjectCertifications;
    @Autowired
    CusCustomerSubjectContractService contracts;

    /** 调用路由, 返回 ApiResponse 的 JSON */
    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        // A new MockMvc is built for every call on the shared context. Business failures still
        // return HTTP 200, so the body's success flag is the only way to tell them apart.
        return JSON.parseObject(MockMvcBuilders.webAppContextSetup(context).build().perform(request).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JSONObject send(String path, Object body, String user) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post("/api/cus/" + path)
                .contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body));
        // A null user omits the header entirely instead of sending an empty one.
        return call(user == null ? request : request.header("X-Login-User", user));
    }

    /** 成功时的 content */
    <T> T ok(String path, Object body) throws Exception {
        JSONObject response = send(path, body, USER);
        assertTrue(response.getBooleanValue("success"), response.toJSONString());
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment rather than here.
        return (T) response.get("content");
    }

    /** 失败时的 desc */
    String fail(String path, Object body, String user) throws Exception {
        JSONObject response = send(path, body, user);
        assertTrue(!response.getBooleanValue("success"), response.toJSONString());
        return response.getString("desc");
    }

    /** 由键值对组成的 JSON 对象 */
    static JSONObject j(Object... keyValues) {
        // The true flag makes fastjson keep keys in insertion order.
        JSONObject json = new JSONObject(true);
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException,
        // and a non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    static String uid() {
        // Ten random characters keep codes and names unique across runs against the same database.
        return RandomUtil.randomString(10);
    }

    /** 经零售店铺推送路由新建客户(事业部100, 平台1) */
    JSONObject newCustomer() throws Exception {
        // The content returned is the new customer's JSON; tests read its id field.
        return ok("customer/v1/sava_retail_store_customer",
                j("customerName", "店" + uid(), "mdmDepartmentId", 100, "mdmPlatformId", 1, "customerCategory", "A4", "thirdCustomerCode", uid()));
    }

    <T extends BaseDo> T withId(T entity) {
        // The generator is keyed by the entity's class, so each table draws from its own sequence.
        entity.setId(ids.generateId(entity.getClass()));
        return entity;
    }

    /** 认证主体(经认证信息关联到客户), 返回主体id */
    Long subject(Long customerId, Long certificationInfoId) {
        CusCustomerSubject subject = withId(new CusCustomerSubject());
        subject.setCode("ZT" + uid());
        // The subject is saved first because the certification link below needs its generated id.
        subject.setStatus("1");
        subjects.save(subject);
        CusCustomerSubjectCertification link = withId(new CusCustomerSubjectCertification());
        link.setCusCustomerSubjectId(subject.getId());
        link.setCusCertificationInfoId(certificationInfoId);
        link.setCusCustomerId(customerId);
        subjectCertifications.save(link);
        return subject.getId();
    }

    /** 主体的合同(合同状态, 签署状态), 返回合同id */
    Long contract(Long subjectId, String status, String signContractStatus) {
        CusCustomerSubjectContract contract = withId(new CusCustomerSubjectContract());
        contract.setCusCustomerSubjectId(subjectId);
        contract.setStatus(status);
        contract.setSignContractStatus(signContractStatus);
        // contractId is set to the row's own id, so the value returned equals the primary key.
        contract.setContractId(contract.getId());
        contract.setContactCode("HT" + uid());
        contracts.save(contract);
        return contract.getContractId();
    }
}
